/*
 * Rewrites the date line of a favourite meeting row using a configurable time format. The parent
 * builds or reuses the row first, then the format string is read from MeetingSettings. If it is
 * empty or not a valid SimpleDateFormat pattern, the parent's view is returned unchanged.
 * Otherwise the start to end range is formatted and written into the date TextView.
 */
package com.vmware.vmworld

import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.selbero.azimov.R
import com.selbero.azimov.data.DateFormatting
import com.selbero.azimov.model.Meeting
import com.selbero.azimov.list.MeetingFavListItem
import com.selbero.azimov.util.TimeUtils
import java.text.SimpleDateFormat

class FavoriteMeetingListItem(private val meeting: Meeting, activity: FragmentActivity) : MeetingFavListItem(meeting, activity) {

    private val meetingSettings = MeetingSettings()
    private val logTag = "VMWMeetingFavListItem"

    override fun buildView(convertView: View?): View {
        val view = super.buildView(convertView)

        val timeFormatString = meetingSettings.timeFormat

        // this is easy, if the format string is empty then nothing to do
        if (timeFormatString.isNotEmpty()) {
            val timeFormat = try {
                SimpleDateFormat(timeFormatString)
            } catch (e: IllegalArgumentException) {
                Log.d(logTag, "Unable to parse $timeFormatString as a SimpleDateFormat.")
                return view
            }
            // Without this, SimpleDateFormat would use the device's default zone rather than the
            // event's.
            timeFormat.timeZone = TimeUtils.eventTimeZone()

            view.findViewById<TextView>(R.id.date).text =
                DateFormatting.formatRange(
                    meeting.startTime(),
                    meeting.endTime(), timeFormat, timeFormat,
                    null
                )
        }

        return view
    }
}
