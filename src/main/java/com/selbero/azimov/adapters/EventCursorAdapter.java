/*
 * Binds rows of an events cursor (_id, name, image_url, time_start) into two-line rows that carry
 * the event id in their tag and the given click and long-click listeners. Each bind loads the
 * thumbnail and shows it unless the compact style is set. In sectioned mode it also looks at the
 * previous cursor row to decide whether this row starts a new day and needs a heading. Changing
 * the style or sectioning calls notifyDataSetChanged so that visible rows bind again.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.selbero.azimov.R;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.ViewFactory;
import com.selbero.azimov.util.ViewHelper;

/**
 * Rows of a cursor of stored events, each tagged with its id (a Long). Sectioned, a heading with
 * the day opens each day's rows.
 */
public class EventCursorAdapter extends CursorAdapter {

  /** Rows with the event's image; "compact" rows show the name alone. */
  public static final String STYLE_COMPACT = "compact";

  private final View.OnClickListener clickListener;
  private final View.OnLongClickListener longClickListener;
  private String displayStyle;
  private boolean sectioned;

  private EventCursorAdapter(Context context, Cursor cursor, View.OnClickListener clickListener,
      View.OnLongClickListener longClickListener) {
    super(context, cursor, 0);
    this.clickListener = clickListener;
    this.longClickListener = longClickListener;
  }

  public static EventCursorAdapter create(Context context, Cursor cursor, View.OnClickListener clickListener,
      View.OnLongClickListener longClickListener) {
    return new EventCursorAdapter(context, cursor, clickListener, longClickListener);
  }

  /** The id the row was tagged with, -1 for a view that is no row. */
  public static long getIdFromView(View view) {
    return view.getTag() instanceof Long ? (Long) view.getTag() : -1;
  }

  public void setDisplayStyle(String displayStyle) {
    this.displayStyle = displayStyle;
    notifyDataSetChanged();
  }

  public void setSectioned(boolean sectioned) {
    this.sectioned = sectioned;
    notifyDataSetChanged();
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.row_2lines, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    // The id is boxed to a Long, the type getIdFromView checks for.
    view.setTag(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
    view.setOnClickListener(clickListener);
    view.setOnLongClickListener(longClickListener);
    ((TextView) view.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));

    ImageView thumbnail = view.findViewById(R.id.thumbnail);
    // Any style other than compact, including none set, shows the thumbnail.
    thumbnail.setVisibility(STYLE_COMPACT.equals(displayStyle) ? View.GONE : View.VISIBLE);
    ImageLoader.Request.create(thumbnail, cursor.getString(cursor.getColumnIndexOrThrow("image_url")))
        .setPlaceholder(ViewHelper.Placeholder.GENERIC).load();

    LinearLayout header = view.findViewById(R.id.header_layout);
    // The list reuses row views, so a heading left over from an earlier bind is removed before the
    // new decision.
    header.removeAllViews();
    String day = day(context, cursor);
    // A row opens a section when it is the first row (moveToPrevious fails) or the row above falls
    // on another day. For example, days A, A, B put headings above the first and third rows.
    boolean opensSection = sectioned && (!cursor.moveToPrevious() || !day.equals(day(context, cursor)));
    cursor.moveToNext();
    if (opensSection) {
      header.addView(ViewFactory.HeadingBuilder.create(context, day).build());
    }
    header.setVisibility(opensSection ? View.VISIBLE : View.GONE);
  }

  private static String day(Context context, Cursor cursor) {
    // The day is the locale's short date form of time_start, so two events on the same calendar
    // day give the same text whatever their times.
    return DateFormat.getDateFormat(context).format(cursor.getLong(cursor.getColumnIndexOrThrow("time_start")));
  }
}
