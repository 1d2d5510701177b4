/*
 * Reads the category from the route's list arguments and fetches nothing, showing stored events
 * through an EventCursorAdapter that prepareQuery merges into the picker's adapter.
 */
package com.selbero.azimov.fragments;

import android.content.Context;
import android.os.Bundle;

import com.commonsware.cwac.merge.MergeAdapter;
import com.selbero.azimov.R;
import com.selbero.azimov.arguments.ListArguments;
import com.selbero.azimov.services.ApiService;

/**
 * An event picker of the stored events of one category (the "category_id" of the route).
 */
public abstract class CategoryListFragment extends AbsMultiEventPicker {

  /**
   * Stays -1 when the page has no navigation arguments.
   */
  protected long categoryId = -1;

  @Override
  protected void readArguments(Bundle savedInstanceState) {
    ListArguments arguments = getListArguments();
    if (arguments != null) {
      categoryId = arguments.getCategoryId();
    }
  }

  /** The events are those stored: none is fetched. */
  @Override
  protected ApiService getEventService() {
    return null;
  }

  @Override
  public void prepareQuery(Context appContext, MergeAdapter mergeAdapter) {
    // The adapter field is also where onLoadFinished swaps the loaded cursor; it starts without a
    // cursor.
    adapter = new EventCursorAdapter(appContext, R.layout.row_2lines, null, itemClickListener);
    mergeAdapter.addAdapter(adapter);
  }

  @Override
  public void onDataReady(Context appContext, String data) {
  }
}
