/*
 * Details parser that turns a row named add_personal_meeting into a PersonalMeetingSection. It
 * does so only for a ScheduleDataObject, and only when isAddEnabled() returns true. Every other
 * row, and that row when adding is off, goes to DefaultDetailsParser.
 */
package belbelor.ui

import android.database.Cursor
import com.selbero.azimov.details.DetailsSection
import com.selbero.azimov.details.DetailsView
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.ScheduleDataObject
import com.selbero.azimov.parsers.DefaultDetailsParser
import belbelor.ui.views.PersonalMeetingSection

/**
 * Details parser that adds the personal meeting section.
 */
open class PersonalMeetingDetails(dataObject: DataObject, view: DetailsView) : DefaultDetailsParser(dataObject, view) {

    override fun getDetailsSectionFrom(sectionInfo: Cursor): DetailsSection {
        // Set first because the name check below reads through mCursor.
        mCursor = sectionInfo

        // column 2 holds the section name
        if (mCursor.getString(2) == "add_personal_meeting" && mDataObject is ScheduleDataObject) {
            // Checked only after the name and type match. When it is false, control falls through
            // to the super call like any other row.
            if (isAddEnabled()) {
                return PersonalMeetingSection(sectionInfo, mView, mDataObject)
            }
        }

        return super.getDetailsSectionFrom(sectionInfo)
    }
}
