/*
 * Tests the profile photo dialog, which reports each button press to its target fragment through
 * onActivityResult. The target records the request code, the result code and the intent's MIME
 * type for every call. The dialog is shown three times, once for each button pressed. Every result
 * is expected to carry request code 3 and that button's result code, and the import press also
 * carries the configured MIME type.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.Settings;
import com.selbero.azimov.routing.Router;
import com.selbero.azimov.services.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProfileImageUploadFragmentTest {

  public static class Target extends Fragment {
    /**
     * Each callback appends the request code, a colon, the result code and the data's type, then
     * '|'; the type is omitted when the data is null.
     */
    final StringBuilder results = new StringBuilder();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
      results.append(requestCode).append(':').append(resultCode).append(data != null ? data.getType() : "").append('|');
    }
  }

  private static View show(NavActivity activity, Fragment target) {
    ProfileImageUploadFragment dialog = new ProfileImageUploadFragment();
    // 3 is the request code expected back in every recorded result.
    dialog.setTargetFragment(target, 3);
    dialog.show(activity.getSupportFragmentManager(), "photo");
    ShadowLooper.idleMainLooper();
    // The returned view is the dialog's content, from which the test picks its buttons.
    return dialog.getView();
  }

  @Test
  public void eachButtonReportsItsCodeToTheTarget() {
    AccountService.getInstance().signIn("ann@example.com", "secret");
    // Only image/png gets a label setting; the expected count of four children depends on how many
    // import buttons the dialog builds from these types.
    Settings.put("CONFIG_profile_photo_import_types", "image/png, text/vcard");
    Settings.put("change_photo_import_image/png", "From files");
    Router.register("/photo_target", Target.class.getName());
    NavActivity activity = EventScreens.start("/photo_target", null);
    Target target = EventScreens.shown(activity);

    View buttons = show(activity, target);
    assertEquals(View.GONE, buttons.findViewById(R.id.remove).getVisibility());
    assertEquals(4, ((ViewGroup) buttons).getChildCount());
    buttons.findViewById(R.id.camera).performClick();
    // A new dialog is shown for each button press.
    show(activity, target).findViewById(R.id.gallery).performClick();
    ((ViewGroup) show(activity, target)).getChildAt(2).performClick();
    ShadowLooper.idleMainLooper();
    // The result codes are compared exactly as given, and only the import press carries a MIME
    // type.
    assertEquals("3:644|3:24525|3:9453image/png|", target.results.toString());
  }
}
