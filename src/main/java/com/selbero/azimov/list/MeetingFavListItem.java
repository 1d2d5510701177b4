/*
 * Builds the list row of a favourite meeting, reusing the recycled view when one is given. It
 * fills the row's title and date range from the meeting.
 */
package com.selbero.azimov.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.R;
import com.selbero.azimov.custom.ListItem;
import com.selbero.azimov.data.DateFormatting;
import com.selbero.azimov.model.Meeting;
import com.selbero.azimov.util.TimeUtils;

import java.text.DateFormat;

/**
 * The row of a favourite meeting: its name, and its date with start and end time in the event's
 * time zone.
 */
public class MeetingFavListItem implements ListItem {

    private final Meeting meeting;
    private final FragmentActivity activity;

    public MeetingFavListItem(Meeting meeting, FragmentActivity activity) {
        this.meeting = meeting;
        this.activity = activity;
    }

    @Override
    public View buildView(View convertView) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.row_meeting_fav, null, false);
        // Fresh formats are made for each row, and both get the event's time zone. A meeting from
        // 9:00 to 10:00 event time therefore reads 9:00 to 10:00 on a device in any zone.
        DateFormat start = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        DateFormat end = DateFormat.getTimeInstance(DateFormat.SHORT);
        start.setTimeZone(TimeUtils.eventTimeZone());
        end.setTimeZone(TimeUtils.eventTimeZone());
        ((TextView) view.findViewById(R.id.title)).setText(meeting.getStringValue("name"));
        ((TextView) view.findViewById(R.id.date)).setText(
                DateFormatting.formatRange(meeting.startTime(), meeting.endTime(), start, end, null));
        return view;
    }
}
