/*
 * Extends the personal meeting details screen so that a participants section is built by
 * ParticipantsSection from the inherited section info, view and data object. Every other style,
 * null included, is left to the parent.
 */
package com.vmware.vmworld

import com.selbero.azimov.model.DataObject
import com.selbero.azimov.data.SectionInfo
import com.selbero.azimov.details.DetailsSection
import com.selbero.azimov.details.DetailsView
import framework.core.participants.ParticipantsSection
import belbelor.ui.PersonalMeetingDetails

class MeetingDetailsSectionFactory(dataObject: DataObject, detailsView: DetailsView) :
    PersonalMeetingDetails(dataObject, detailsView) {

    override fun getSectionFrom(style: SectionInfo.Style?): DetailsSection {
        return when (style) {
            SectionInfo.Style.PARTICIPANTS -> ParticipantsSection(this.mSectionInfo, this.mView, this.mDataObject)
            else -> {
                super.getSectionFrom(style)
            }
        }
    }
}
