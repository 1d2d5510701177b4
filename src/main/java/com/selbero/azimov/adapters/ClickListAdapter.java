/*
 * Lets a list hand row taps to a plain View.OnClickListener. Set as the list's item click
 * listener, the adapter puts the tapped row's id into the view's tag and then calls the listener,
 * which reads the id back from the tag. Count, items, ids and row views all come from the wrapped
 * ListAdapter.
 */
package com.selbero.azimov.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * The click handling of a list: a tap on a row hands the row's view, tagged with the row's id
 * (a Long; -1 for a header), to the click listener. Shows the rows given, if any, before the
 * list's other adapters.
 */
public class ClickListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

  private final View.OnClickListener listener;
  private final ListAdapter rows;

  /**
   * The activity is not kept.
   */
  public ClickListAdapter(Activity activity, View.OnClickListener listener, ListAdapter rows) {
    this.listener = listener;
    this.rows = rows;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The tag is set before the listener runs, so getTag inside onClick already holds this row's
    // id, boxed as a Long.
    view.setTag(id);
    listener.onClick(view);
  }

  @Override
  public int getCount() {
    // With null rows the count is 0, so the list asks for no item, id or view.
    return rows != null ? rows.getCount() : 0;
  }

  @Override
  public Object getItem(int position) {
    return rows.getItem(position);
  }

  @Override
  public long getItemId(int position) {
    return rows.getItemId(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return rows.getView(position, convertView, parent);
  }
}
