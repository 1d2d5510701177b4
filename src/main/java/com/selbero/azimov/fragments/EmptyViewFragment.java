/*
 * Inflates a layout with an EmptyView beside the list content and fills the empty view once the
 * view exists. On activity creation it shows progress and starts the page's loader. When the
 * cursor arrives, the progress goes away and the empty message replaces the content if there are
 * no rows. Subclasses give the drawable, title and subtitle.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.selbero.azimov.R;
import com.selbero.azimov.view.emptyview.EmptyView;

/**
 * Base of the pages that load their content and show an EmptyView while it loads or when it is
 * empty. The loader (one per page class) starts when the activity is created.
 */
public abstract class EmptyViewFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_empty_view, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupViews(view);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    showProgress(true);
    // The id is the class's hash, so pages of different classes in one loader manager keep
    // separate loaders, while a recreated page of the same class reconnects to its existing one.
    getLoaderManager().initLoader(getClass().hashCode(), null, this);
  }

  /** Fills the empty view with the page's icon, title and subtitle. */
  protected void setupViews(View rootView) {
    String text = getEmptyViewTitle();
    if (!TextUtils.isEmpty(getEmptyViewSubtitle())) {
      // A subtitle adds a second line: with "Results" and "Try again" the message reads
      // "Results\nTry again".
      text = text + "\n" + getEmptyViewSubtitle();
    }
    EmptyView.Builder.from(getEmptyView()).setMessage(text).setIcon(getEmptyViewDrawable()).apply();
  }

  public EmptyView getEmptyView() {
    return getView() != null ? getView().findViewById(R.id.empty_view) : null;
  }

  public View getContentView() {
    return getView() != null ? getView().findViewById(android.R.id.list) : null;
  }

  public abstract Drawable getEmptyViewDrawable();

  public abstract String getEmptyViewTitle();

  public abstract String getEmptyViewSubtitle();

  /** Shows the progress instead of the content, or the content again. */
  public void showProgress(boolean showProgress) {
    show(showProgress, EmptyView.STATE_PROGRESS);
  }

  /** Shows the empty message instead of the content, or the content again. */
  protected void showEmptyMessage(boolean showEmptyMsg) {
    show(showEmptyMsg, EmptyView.STATE_EMPTY);
  }

  private void show(boolean instead, int state) {
    EmptyView emptyView = getEmptyView();
    View contentView = getContentView();
    // Before the view exists, or when the layout lacks either view, nothing changes.
    if (emptyView == null || contentView == null) {
      return;
    }
    // The state is set even when hiding, so the empty view keeps the last state asked for.
    emptyView.setState(state);
    emptyView.setVisibility(instead ? View.VISIBLE : View.GONE);
    contentView.setVisibility(instead ? View.GONE : View.VISIBLE);
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    showProgress(false);
    // showProgress(false) first shows the content; the empty message then covers it only for a
    // null cursor or zero rows.
    showEmptyMessage(data == null || data.getCount() == 0);
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
  }
}
