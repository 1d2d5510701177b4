/*
 * Registers the route paths of the multi-event screens with the Router, mapping each path to its
 * fragment class name. It also adds one bus subscriber that opens the details of any IndexItem
 * posted on the bus.
 */
package com.selbero.azimov.multievent;

import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.fragments.EventListLoaderFragment;
import com.selbero.azimov.fragments.IndexListFragment;
import com.selbero.azimov.fragments.MultiEventDetailFragment;
import com.selbero.azimov.fragments.MyEventsPicker;
import com.selbero.azimov.fragments.RecentEventsPicker;
import com.selbero.azimov.model.IndexItem;
import com.selbero.azimov.routing.Router;
import com.selbero.azimov.util.Navigator;
import com.squareup.otto.Subscribe;

/**
 * The screens of the multi-event app. The product registers them once at start: their routes,
 * and the opening of the details of the index item picked in a category index.
 */
public final class MultiEventScreens {

  public static final String INDEX_LIST = "/index_list";
  public static final String EVENT_LIST = "/event_list";
  public static final String MY_EVENTS = "/my_events";
  public static final String RECENT_EVENTS = "/recent_events";
  public static final String EVENT_DETAIL = "/event_detail";

  private static boolean registered;

  private MultiEventScreens() {
  }

  public static synchronized void register() {
    // Route registration replaces entries by path, so calling register() again leaves the same
    // table.
    Router.register(INDEX_LIST, IndexListFragment.class.getName());
    Router.register(EVENT_LIST, EventListLoaderFragment.class.getName());
    Router.register(MY_EVENTS, MyEventsPicker.class.getName());
    Router.register(RECENT_EVENTS, RecentEventsPicker.class.getName());
    Router.register(EVENT_DETAIL, MultiEventDetailFragment.class.getName());
    // Unlike the routes, the subscriber must be added only once, or a picked item would be opened
    // twice. The flag, guarded by the method's lock, ensures that.
    if (!registered) {
      registered = true;
      // An anonymous subscriber registered with the bus. Its handler takes an IndexItem and passes
      // it straight to the navigator.
      BusProvider.register(new Object() {
        @Subscribe
        public void onIndexItemSelected(IndexItem item) {
          Navigator.navigate(item);
        }
      });
    }
  }
}
