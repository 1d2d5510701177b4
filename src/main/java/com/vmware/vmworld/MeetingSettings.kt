/*
 * Exposes two meeting configuration values, read from Settings on every access, so later changes
 * are picked up.
 */
package com.vmware.vmworld

import com.selbero.azimov.Settings

class MeetingSettings {

    companion object MeetingSettingsCompanion {
        private const val KEY_MEETING_TIME_FORMAT = "CONFIG_vmworld_meeting_time_format"
        private const val KEY_USES_PROXY_FOR_MEETINGS = "CONFIG_vmworld_uses_proxy_for_meetings"
    }

    /**
     * Empty means no custom format, and FavoriteMeetingListItem then leaves the date alone.
     */
    val timeFormat: String
        get() = Settings.getString(KEY_MEETING_TIME_FORMAT, "")

    val usesProxyForMeetings: Boolean
        get() = Settings.getBoolean(KEY_USES_PROXY_FOR_MEETINGS, false)
}
