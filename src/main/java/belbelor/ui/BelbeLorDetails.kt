/*
 * Picks the section for each row of a meeting's details. A row named remove_personal_meeting on a
 * meeting whose meeting_type is personal_time gets a RemovePersonalMeetingSection. Every other row
 * goes to MeetingDetailsParser unchanged.
 */
package belbelor.ui

import android.database.Cursor
import com.selbero.azimov.details.DetailsSection
import com.selbero.azimov.details.DetailsView
import com.selbero.azimov.model.DataObject
import com.selbero.azimov.model.Meeting
import com.selbero.azimov.parsers.MeetingDetailsParser
import belbelor.ui.views.RemovePersonalMeetingSection

/**
 * Details parser that adds the remove section to personal time meetings.
 */
class BelbeLorDetails(dataObject: DataObject, view: DetailsView) : MeetingDetailsParser(dataObject, view) {

    override fun getDetailsSectionFrom(sectionInfo: Cursor): DetailsSection {
        // The cast runs for every row, before the name is checked, so the data object must be a
        // Meeting or this throws ClassCastException.
        val meetingType = (mDataObject as Meeting).getStringValue("meeting_type")
        // Set first because the name check below reads through mCursor.
        mCursor = sectionInfo

        // column 2 holds the section name
        if (mCursor.getString(2) == "remove_personal_meeting" && meetingType == "personal_time") {
            return RemovePersonalMeetingSection(sectionInfo, mView, mDataObject)
        }

        return super.getDetailsSectionFrom(sectionInfo)
    }

    companion object
}
