/*
 * Binds venue filter rows from a cursor with _id, name and type columns, tagging each view with
 * its serial and giving all rows one click listener. A row whose type equals the adapter's type
 * gets a checkmark, selected when its serial is in the selection set. Every other row gets an
 * arrow instead.
 */
package com.selbero.azimov.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.selbero.azimov.R;

import java.util.Set;

/**
 * Rows of a cursor of venue filter entries (_id, name, type), each tagged with its serial (a
 * Long). Entries of the adapter's type show a checkmark, selected when in the selection; the
 * others (subcategories) an arrow.
 */
public class VenueListAdapter extends CursorAdapter {

  private final String type;
  private final View.OnClickListener listener;
  /**
   * Kept by reference, not copied, so changes made to the set show at the next bind.
   */
  private final Set<Long> selected;

  public VenueListAdapter(Context context, String type, View.OnClickListener listener, Set<Long> selected) {
    super(context, null, 0);
    this.type = type;
    this.listener = listener;
    this.selected = selected;
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.row_1or2lines_checkable, parent, false);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    long serial = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    // For example, with type "venue", a row of type "category" shows the arrow and no checkmark.
    boolean checkable = type.equals(cursor.getString(cursor.getColumnIndexOrThrow("type")));
    view.setTag(serial);
    view.setOnClickListener(listener);
    ((TextView) view.findViewById(R.id.title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
    View checkmark = view.findViewById(R.id.checkmark);
    checkmark.setVisibility(checkable ? View.VISIBLE : View.GONE);
    checkmark.setSelected(selected.contains(serial));
    view.findViewById(R.id.arrow).setVisibility(checkable ? View.GONE : View.VISIBLE);
  }
}
