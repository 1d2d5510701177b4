/*
 * Cursor adapter for a list of names that can show a single loading view in place of its rows.
 * While a loading view is set, it reports one row that cannot be tapped, with id -1, and returns
 * that view. Once hideLoadingView clears it, count, ids and views come from the cursor again.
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

/**
 * The rows of the category index, by name. Until hideLoadingView is called it shows only the
 * loading view.
 */
public class IndexAdapter extends CursorAdapter {

  private View loadingView;

  public IndexAdapter(Context context) {
    super(context, null, 0);
  }

  public void setLoadingView(View view) {
    loadingView = view;
    notifyDataSetChanged();
  }

  public void hideLoadingView() {
    loadingView = null;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return loadingView != null ? 1 : super.getCount();
  }

  @Override
  public long getItemId(int position) {
    return loadingView != null ? -1 : super.getItemId(position);
  }

  @Override
  public boolean isEnabled(int position) {
    // While loading, the one row cannot be tapped; afterwards every row can.
    return loadingView == null;
  }

  @Override
  public int getItemViewType(int position) {
    // IGNORE_ITEM_VIEW_TYPE keeps the list from handing the loading view back as a convertView for
    // cursor rows.
    return loadingView != null ? IGNORE_ITEM_VIEW_TYPE : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return loadingView != null ? loadingView : super.getView(position, convertView, parent);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.view_row, parent, false);
  }

  /**
   * The inflated view_row is itself the TextView that shows the name.
   */
  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    ((TextView) view).setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
  }
}
