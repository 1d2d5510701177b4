/*
 * Shows a meeting's participants text as one TextView in the details view.
 */
package framework.core.participants;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.details.DetailsSection;
import com.selbero.azimov.details.DetailsView;
import com.selbero.azimov.model.DataObject;
import com.selbero.azimov.model.Meeting;

/**
 * The participants of a meeting on its details screen (its "participants" value).
 */
public class ParticipantsSection extends DetailsSection {

    public ParticipantsSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        super(sectionInfo, view, dataObject);
    }

    @Override
    public View createView(ViewGroup group) {
        // Built in code, not inflated into group.
        TextView participants = new TextView(getContext());
        // Any other data object gets an empty TextView, so the section still adds a view but shows
        // nothing.
        if (getDataObject() instanceof Meeting) {
            participants.setText(((Meeting) getDataObject()).getStringValue("participants"));
        }
        return participants;
    }
}
