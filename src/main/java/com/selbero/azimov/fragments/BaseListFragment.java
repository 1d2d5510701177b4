/*
 * Builds a list page in a fixed order once the activity exists: the MergedList over the list view,
 * a click listener forwarding to clickAdapter, then the hooks initViews, initList, setupViews and
 * initContent. Loaded cursors reach either the single adapter field or every cursor adapter merged
 * into mergedList. Subclasses supply the empty message, image and button text, and toggle the
 * progress view with setLoading.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.commonsware.cwac.merge.MergeAdapter;
import com.selbero.azimov.R;
import com.selbero.azimov.adapters.ClickListAdapter;
import com.selbero.azimov.arguments.ListArguments;
import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.navigation.PaneType;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list pages. The list (android.R.id.list) shows the headers and adapters added to
 * mergedList; a loaded cursor goes to the page's cursor adapter. Once the activity is created the
 * page builds itself: initViews, initList, setupViews, then initContent.
 */
public abstract class BaseListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

  /** The list's headers and merged adapters. */
  protected MergedList mergedList;
  /** Handles the taps on the list's rows. */
  protected ClickListAdapter clickAdapter;
  /** The cursor adapter that loaded cursors go to; else those added to mergedList. */
  protected CursorAdapter adapter;
  /**
   * Starts at -1, which is no list position.
   */
  protected int lastClickedPosition = -1;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_list, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // mergedList exists before the hooks run, so initViews and initList can add headers and
    // adapters to it.
    mergedList = new MergedList(getList());
    getList().setOnItemClickListener((parent, view, position, id) -> {
      // Taps before a subclass sets clickAdapter are ignored.
      if (clickAdapter != null) {
        clickAdapter.onItemClick(parent, view, position, id);
      }
    });
    initViews();
    initList();
    setupViews();
    initContent();
  }

  protected void initViews() {
  }

  public void initList() {
  }

  /** Shows the page's empty message, image and button text when the list has no rows. */
  protected void setupViews() {
    View empty = getView().findViewById(android.R.id.empty);
    String message = getEmptyMessage();
    // Without an empty view in the layout or a message, the list gets no empty view at all.
    if (empty == null || message == null) {
      return;
    }
    ((TextView) empty.findViewById(R.id.empty_text)).setText(message);
    ((ImageView) empty.findViewById(R.id.empty_image)).setImageDrawable(getEmptyImage());
    Button button = empty.findViewById(R.id.empty_button);
    button.setText(getEmptyButtonText());
    // The button shows only when the page gives it text; GONE also frees its space.
    button.setVisibility(getEmptyButtonText() != null ? View.VISIBLE : View.GONE);
    getList().setEmptyView(empty);
  }

  protected void initContent() {
  }

  public ListView getList() {
    // Looks the list up on every call, so it needs the fragment's view to exist.
    return getView().findViewById(android.R.id.list);
  }

  public void setListAdapter(ListAdapter listAdapter) {
    getList().setAdapter(listAdapter);
  }

  public void setLoading(boolean loading) {
    View progress = getView().findViewById(R.id.empty_progress);
    if (progress != null) {
      progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
  }

  /** The arguments of the navigation Uri, null without one. */
  public ListArguments getListArguments() {
    NavigationItem navigation = getNavigationData();
    // The arguments are parsed anew from the navigation Uri on every call.
    return navigation != null ? new ListArguments(navigation.getUri()) : null;
  }

  public PaneType getPaneType() {
    return PaneType.DETAIL;
  }

  /** The message shown when the list is empty; null shows none. */
  public String getEmptyMessage() {
    return null;
  }

  public Drawable getEmptyImage() {
    return null;
  }

  public String getEmptyButtonText() {
    return null;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
    // A set adapter takes the cursor alone; the merged cursor adapters get it only when adapter is
    // null.
    if (adapter != null) {
      adapter.swapCursor(cursor);
    } else if (mergedList != null) {
      mergedList.swapCursor(cursor);
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Passing null detaches the old cursor from the adapters, so none keeps showing the reset
    // loader's data.
    onLoadFinished(loader, null);
  }

  /**
   * The list's content: views added as list headers, adapters merged in the order added.
   */
  public static class MergedList {

    private final ListView list;
    private final MergeAdapter merge = new MergeAdapter();
    private final List<CursorAdapter> cursorAdapters = new ArrayList<>();

    MergedList(ListView list) {
      this.list = list;
    }

    public void addView(View header) {
      list.addHeaderView(header);
    }

    public void addAdapter(ListAdapter listAdapter) {
      // Adapters show in the order added, below any header views.
      merge.addAdapter(listAdapter);
      if (listAdapter instanceof CursorAdapter) {
        // Only cursor adapters are remembered, since swapCursor reaches these and skips the other
        // merged adapters.
        cursorAdapters.add((CursorAdapter) listAdapter);
      }
      // set again so the list learns the merged view types
      list.setAdapter(merge);
    }

    /** Shows the one adapter instead of the merged ones. */
    public void setAdapter(ListAdapter listAdapter) {
      // Later addAdapter calls put the merged adapter back on the list.
      list.setAdapter(listAdapter);
    }

    void swapCursor(Cursor cursor) {
      for (CursorAdapter cursorAdapter : cursorAdapters) {
        // Every merged cursor adapter receives the same cursor.
        cursorAdapter.swapCursor(cursor);
      }
    }
  }
}
