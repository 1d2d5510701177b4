/*
 * Page is a minimal PresenterFragment, reached by routing NavActivity to /presented. It subscribes
 * itself to the bus in onCreate and counts String events. The test shows the presenter holds the
 * page as its view while the activity lives. After destroy, bus posts no longer reach the page,
 * the presenter's view is null and getPresenter throws PresenterUnavailableException.
 */
package com.pritelor.core.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.platform.core.presenter.BasePresenter;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.routing.Router;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PresenterFragmentTest {

  /**
   * Public and static so routing can create it by class name. Its type parameters tie the
   * presenter's view type to Page.
   */
  public static class Page extends PresenterFragment<Page, BasePresenter<Page>> {
    int events;

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Subscribes after super.onCreate, so only posts made during the page's life are counted.
      registerForEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
      // A bare View is enough, as the test never looks at the page's content.
      return new View(getContext());
    }

    @Override
    protected BasePresenter<Page> createPresenter() {
      // The empty anonymous body lets the base presenter be used as is.
      return new BasePresenter<Page>() {
      };
    }

    @Override
    protected Page getPresenterView() {
      return this;
    }

    @Subscribe
    public void onEvent(String event) {
      events++;
    }
  }

  @Test
  public void presenterHasTheViewAndEventsArriveOnlyWhileThePageLives() {
    Router.register("/presented", Page.class.getName());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavActivity.class)
        .putExtra("navigation", Uri.parse("/presented"));
    ActivityController<NavActivity> controller = Robolectric.buildActivity(NavActivity.class, intent).setup();
    Page page = (Page) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_container);
    BasePresenter<Page> presenter = page.getPresenter();
    assertSame(page, presenter.getView());
    // Posted on the main thread and delivered at once, as the final count of 1 shows without any
    // looper drain.
    BusProvider.post("shown");

    // Destroying the activity takes the page through teardown, so "gone" is not counted and the
    // presenter's view is cleared.
    controller.destroy();
    BusProvider.post("gone");
    assertEquals(1, page.events);
    assertNull(presenter.getView());
    try {
      page.getPresenter();
      fail();
    } catch (PresenterFragment.PresenterUnavailableException expected) {
    }
  }
}
