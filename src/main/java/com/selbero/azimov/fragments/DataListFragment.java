/*
 * Puts an event cursor adapter on the list, then asks a freshly created data source to load; the
 * source answers through onDataLoaded, which swaps the cursor into that adapter.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.ListDataSource;
import com.selbero.azimov.model.MultiEvent;
import com.selbero.azimov.multievent.MultiEventPresenterImpl;

/**
 * A list page whose rows, events, come from the data source it creates. A tap on a row shows the
 * event's details.
 */
public abstract class DataListFragment extends BaseListFragment implements ListDataSource.Callback {

  protected abstract ListDataSource createDataSource();

  @Override
  public void initList() {
    // Each row's tag holds its MultiEvent, which a tap hands to a new presenter.
    adapter = new AbsMultiEventPicker.EventCursorAdapter(getActivity(), R.layout.row_2lines, null,
        v -> new MultiEventPresenterImpl(getActivity()).onEventClicked((MultiEvent) v.getTag()));
    setListAdapter(adapter);
  }

  @Override
  protected void initContent() {
    // initList has already set adapter by now, so onDataLoaded has somewhere to put the cursor.
    createDataSource().load();
  }

  @Override
  public void onDataLoaded(Cursor cursor) {
    adapter.swapCursor(cursor);
  }

  /** The rows come through the data source, not a loader of the page's own. */
  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    return null;
  }
}
