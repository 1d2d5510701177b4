/*
 * Picks the page from the intent's Uri, or the home route, through the Router, builds it with the
 * caller's arguments plus the Uri and puts it in nav_container; permission results go on to that
 * page.
 */
package com.pritelor.core.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.R;
import com.selbero.azimov.interfaces.NavigationPage;
import com.selbero.azimov.routing.Router;

/**
 * The host activity: shows the fragment that the Router maps the path of the "navigation" Uri to,
 * under the page's title when it has one.
 * Fragments started for a result set it on this activity and finish it.
 */
public class NavActivity extends AppCompatActivity {

  public static final String EXTRA_NAVIGATION = "navigation";
  public static final String EXTRA_ARGUMENTS = "arguments";
  public static final String HOME_ROUTE = "/my_events";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nav);
    if (savedInstanceState != null) {
      // On re-creation the fragment manager restores the page, so building it again would replace
      // the restored page and lose its state.
      return;
    }
    Uri uri = getIntent().getParcelableExtra(EXTRA_NAVIGATION);
    if (uri == null) {
      uri = Uri.parse(HOME_ROUTE);
    }
    String className = Router.resolve(uri.getPath());
    if (className == null) {
      // A path the Router does not know closes the activity without showing anything.
      finish();
      return;
    }
    Bundle args = new Bundle();
    Bundle extra = getIntent().getBundleExtra(EXTRA_ARGUMENTS);
    if (extra != null) {
      args.putAll(extra);
    }
    // Set after the caller's arguments, so the Uri wins over any "navigation" key they hold.
    args.putParcelable(EXTRA_NAVIGATION, uri);
    Fragment fragment = getSupportFragmentManager().getFragmentFactory()
        .instantiate(getClassLoader(), className);
    fragment.setArguments(args);
    getSupportFragmentManager().beginTransaction().replace(R.id.nav_container, fragment).commitNow();
    if (fragment instanceof NavigationPage && ((NavigationPage) fragment).getTitle() != null) {
      setTitle(((NavigationPage) fragment).getTitle());
    }
  }

  /** Pages that ask through this activity get the answer too. */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    Fragment page = getSupportFragmentManager().findFragmentById(R.id.nav_container);
    // Only codes whose upper 16 bits are clear are passed on: 5 reaches the page, 0x10005 does
    // not.
    if (page != null && (requestCode & 0xffff0000) == 0) {
      page.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
