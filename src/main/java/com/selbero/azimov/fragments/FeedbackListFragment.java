/*
 * Lists feedback items for one tab, pending or completed, chosen by the KEY_TAB_TYPE argument.
 * Loader id 0 is the only one handled: createLoader asks FeedbackManager for the tab's feedback
 * ids and builds a cursor loader over them. restartLoader reruns it on resume, on feedback changes
 * and after refreshes. Rows are shown by a sectioned EventCursorAdapter whose click listener opens
 * a FeedbackModal for the tapped item. The empty text depends on the tab, and no empty image or
 * button is offered.
 */
package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;

import com.selbero.azimov.R;
import com.selbero.azimov.adapters.EventCursorAdapter;
import com.selbero.azimov.data.FeedbackModal;
import com.selbero.azimov.data.feedback.FeedbackManager;

import com.squareup.otto.Subscribe;

import lib.platform.config.AppConfig;
import lib.platform.config.AppStrings;
import lib.platform.jobs.JobManager;

import java.util.List;

/**
 * A list fragment for feedbacks
 */
public class FeedbackListFragment extends BaseListFragment {

  /**
   * A modal opens only for a positive id read back from the row; zero or a negative id means the
   * row carries no feedback.
   */
  protected View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      long feedbackId = EventCursorAdapter.getIdFromView(v);

      // show the feedback
      if (feedbackId > 0) {
        FeedbackModal modal = new FeedbackModal(feedbackId);
        modal.show();
      }
    }
  };
  private FeedbackViewPagerFragment.TabType tabType;

  @Override
  protected void initViews() {
    super.initViews();

    // create adapter
    adapter = createAdapter();
    EventCursorAdapter eventAdapter = (EventCursorAdapter) adapter;

    // set up list view
    eventAdapter.setDisplayStyle(AppConfig.getFeedbackListStyle());
    mergedList.setAdapter(adapter);
    eventAdapter.setSectioned(true);
    setLoading(false);
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Only id 0 builds a loader, matching the id restartLoader uses; any other id yields null.
    switch (id) {
      case 0:
        return createLoader();
    }

    return null;
  }

  @Override
  public String getEmptyMessage() {
    if (getTabType() == FeedbackViewPagerFragment.TabType.COMPLETED) {
      return getString(R.string.feedbacks_completed_empty);
    } else {
      return getString(R.string.feedbacks_pending_empty);
    }
  }

  @Override
  public CharSequence getTitle() {
    return AppStrings.getFeedbackTitle();
  }

  /**
   * Create the cursor adapter
   *
   * @return the adapter.
   */
  protected EventCursorAdapter createAdapter() {
    return EventCursorAdapter.create(getActivity(),
        null,
        clickListener,
        null);
  }

  protected Loader<Cursor> createLoader() {

    // Get the feedback ids for this tab
    List<Long> feedbackIds = FeedbackManager.getFeedbackIds(getTabType() == FeedbackViewPagerFragment.TabType.COMPLETED);

    // return the loader
    return FeedbackModal.createLoader(getAppContext(), feedbackIds);
  }

  @Override
  public Drawable getEmptyImage() {
    return null;
  }


  @Override
  public String getEmptyButtonText() {
    return null;
  }

  protected FeedbackViewPagerFragment.TabType getTabType() {
    // The tab type is resolved once and cached; with no arguments, or without the key, it defaults
    // to PENDING.
    if (tabType == null) {
      if (getArguments() == null || !getArguments().containsKey(FeedbackViewPagerFragment.KEY_TAB_TYPE)) {
        tabType = FeedbackViewPagerFragment.TabType.PENDING;
      } else {
        // FeedbackViewPagerFragment.TabAdapter stores a TabType under this key for each page.
        tabType = (FeedbackViewPagerFragment.TabType) getArguments().getSerializable(FeedbackViewPagerFragment.KEY_TAB_TYPE);
      }
    }

    return tabType;
  }

  protected void restartLoader() {
    // Restarting reruns onCreateLoader, so a fresh id list is read from FeedbackManager each time.
    getLoaderManager().restartLoader(0, null, this);
  }

  @Subscribe
  public void onRequiredFeedbackChanged(FeedbackManager.FeedbackChangedEvent event) {
    // restart loader
    restartLoader();
  }

  /** The feedback asked for follows the refreshed events. */
  @Subscribe
  public void onRefreshed(JobManager.RefreshedEvent event) {
    restartLoader();
  }

  @Override
  public boolean usesBus() {
    // Opting into the bus is what lets both @Subscribe handlers receive their events.
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();

    // reload data when we resume
    restartLoader();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}
