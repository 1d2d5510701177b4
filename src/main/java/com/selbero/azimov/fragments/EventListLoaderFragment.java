/*
 * Lists the events of one event list, taking the list id from the navigation data, and loads it
 * again whenever a refresh job reports completion on the bus.
 */
package com.selbero.azimov.fragments;

import com.selbero.azimov.interfaces.ListDataSource;
import com.selbero.azimov.loaders.EventListDataSource;
import com.selbero.azimov.navigation.EventListQuery;
import com.squareup.otto.Subscribe;

import lib.platform.jobs.JobManager;

/**
 * List fragment for an event list
 */
public class EventListLoaderFragment extends DataListFragment {

  @Override
  protected ListDataSource createDataSource() {
    String eventListId = getNavigationData().getEventListId();
    return new EventListDataSource(getLoaderManager(), new EventListQuery(eventListId), this);
  }

  @Override
  public boolean usesBus() {
    // Opting into the bus lets onRefreshed receive JobManager.RefreshedEvent.
    return true;
  }

  /** Loads the list again from the refreshed events. */
  @Subscribe
  public void onRefreshed(JobManager.RefreshedEvent event) {
    // Builds a new data source from the current navigation data and loads it, instead of reusing
    // an earlier one.
    createDataSource().load();
  }


}
