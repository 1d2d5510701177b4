package com.selbero.azimov.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.data.BackgroundUtil;
import com.selbero.azimov.theme.DrawableBuilder;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.interfaces.NavigationPage;
import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.page.PageMode;
import com.selbero.azimov.args.VenueArguments;
import com.selbero.azimov.util.Logger;

import lib.platform.events.listeners.AppEventListener;
import lib.platform.products.registry.ProductRegistry;

/**
 * Base fragment implementing listeners and the bus
 */
public abstract class BaseFragment extends Fragment implements FragmentPage, NavigationPage {

  /**
   * Subclasses may set this; nothing in this class reads or writes it.
   */
  protected String key;

  public BaseFragment() {
    new Handler();
  }

  @Override
  public boolean hasCustomBehavior() {
    return false;
  }

  @Override
  public Context getAppContext() {
    // When the fragment is not attached, this falls back to the application object, so callers
    // still get a context.
    if (getActivity() != null) {
      return getActivity().getApplicationContext();
    } else {
      return Controller.getApplication().getApplicationContext();
    }
  }

  @Override
  public PageMode getPageMode() {
    return PageMode.INDEPENDENT;
  }

  @Override
  public void setPageMode(PageMode mode) {

  }

  /**
   * Returns null when there are no arguments or no "navigation" Uri. Otherwise a new
   * NavigationItem is built on every call.
   */
  public NavigationItem getNavigation() {
    Bundle args = getArguments();
    if (args != null) {
      Uri uri = args.getParcelable("navigation");
      if (uri != null) {
        return new NavigationItem(uri);
      }
    }
    return null;
  }

  @Override
  public Fragment getEmbeddedFragment() {
    return null;
  }

  public void addEventListener(AppEventListener listener) {
    ProductRegistry.getInstance().getEventManager().addListener(listener);
  }

  @Override
  public CharSequence getTitle() {
    return getNavigation().getTitle();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Subclasses read their arguments here, before any bus registration, so state is ready when
    // events arrive.
    readArguments(savedInstanceState);

    // register for bus events
    if (usesBus()) {
      BusProvider.getInstance().register(this);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // unregister from bus
    if (usesBus()) {
      // A failed unregister only logs a warning, so the rest of view teardown still runs.
      try {
        BusProvider.getInstance().unregister(this);
      } catch (IllegalArgumentException e) {
        Logger.warn(this, "onDestroyView", e);
      }
    }

  }

  @Override
  public void onPause() {
    super.onPause();

    // Pairs with the register in onResume: these subscriptions receive events only between resume
    // and pause. This is separate from the usesBus registration.
    if (usesBusOnResume()) {
      BusProvider.getInstance().unregister(this);
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    if (usesBusOnResume()) {
      BusProvider.getInstance().register(this);
    }
  }

  /**
   * Allow for fragment to define if its requires the bus or not to listen for events
   *
   * @return true if the bus events are required.
   */
  public boolean usesBus() {
    return false;
  }

  /**
   * Allow for fragment to listen for bus events only while it is resumed
   *
   * @return true if the bus is required while resumed.
   */
  public boolean usesBusOnResume() {
    return false;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Check to see if we need to show the default background
    if (hasDefaultBackground()) {
      // Get the root view
      View rootView = getView();

      // Get the fragment color
      DrawableBuilder.DrawableBuilderHelper builder = DrawableBuilder.DrawableBuilderHelper.with(getActivity());
      builder.setColorRes(R.color.default_main_bg);

      BackgroundUtil.setBackground(rootView, builder.build());
    }
  }

  /**
   * Check to see if this fragment has default background.
   * Sub-classes should override this.
   *
   * @return true if the default background
   */
  protected boolean hasDefaultBackground() {
    return false;
  }

  protected void readArguments(Bundle savedInstanceState) {
  }

  @Override
  public NavigationItem getNavigationData() {
    return getNavigation();
  }

  /**
   * The themed context of the host activity, for building views.
   */
  public Context getFragmentContext() {
    return getContext();
  }

  /**
   * The screen this page shows, as it was navigated to; null without a "navigation" Uri.
   */
  public NavigationItem getScreen() {
    return getNavigation();
  }

  /**
   * The venue arguments of this page, or null when it has no arguments.
   */
  protected VenueArguments getScreenArguments() {
    return getArguments() != null ? new VenueArguments(getArguments()) : null;
  }

  public boolean isEmbedded() {
    return getPageMode() == PageMode.EMBEDDED;
  }

  public boolean isHeaderEnabled() {
    return false;
  }

  protected boolean isBottomBarEnabled() {
    return false;
  }

  protected boolean showsLoadingIndicator() {
    return true;
  }

}
