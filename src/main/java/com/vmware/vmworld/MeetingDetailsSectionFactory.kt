package com.vmware.vmworld

import com.selbero.azimov.data.DataObject
import com.selbero.azimov.data.SectionInfo
import com.selbero.azimov.ui.DetailsSection
import com.selbero.azimov.ui.DetailsView
import framework.core.participants.ParticipantsSection
import belbelor.ui.PersonalMeetingDetails

class MeetingDetailsSectionFactory(dataObject: DataObject, detailsView: DetailsView) :
    PersonalMeetingDetails(dataObject, detailsView) {

    /**
     * Only PARTICIPANTS gets a ParticipantsSection; every other style, including null, is built by
     * the base class.
     */
    override fun getSectionFrom(style: SectionInfo.Style?): DetailsSection {
        return when (style) {
            SectionInfo.Style.PARTICIPANTS -> ParticipantsSection(this.mSectionInfo, this.mView, this.mDataObject)
            else -> {
                super.getSectionFrom(style)
            }
        }
    }
}
