/*
 * Wraps one runtime permission. It checks whether the permission is granted and asks for it from a
 * fragment or an activity. When the system says a rationale should be shown, a dialog comes first:
 * OK asks again, and Cancel posts a negative PermissionEvent on the bus. The request code given is
 * kept so the bare request(Activity) can reuse it.
 */
package com.selbero.azimov.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.events.PermissionEvent;

/**
 * One runtime permission: whether it is granted, asking for it (with a rationale when the system
 * says one should be shown), and telling the user it was denied.
 */
public class PermissionRequest {

  private final String permission;
  /**
   * Set by the two request methods that take a code; it is 0 until one of them has run.
   */
  private int requestCode;

  public PermissionRequest(String permission) {
    this.permission = permission;
  }

  public boolean isGranted() {
    return ContextCompat.checkSelfPermission(Controller.getAppContext(), permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  /** True when every result of a permission request is a grant. */
  public boolean isGranted(int[] grantResults) {
    // Returns at the first result that is not a grant. An empty array, as when a request was
    // interrupted, passes the loop and gives true.
    for (int result : grantResults) {
      if (result != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /** Asks again, with the request code of the last request. */
  public void request(Activity activity) {
    // Call it after one of the request methods that take a code has run, so the stored code is the
    // one the caller expects in the result callback.
    ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
  }

  public void request(int rationaleRes, final Fragment fragment, final int requestCode) {
    // The code is stored before any dialog shows, so a later request(Activity) reuses the same
    // code.
    this.requestCode = requestCode;
    // Fragment requests deliver their result to the fragment's own callback, and the rationale
    // check is made on the fragment too.
    if (fragment.shouldShowRequestPermissionRationale(permission)) {
      showRationale(fragment.requireContext(), fragment.getString(rationaleRes),
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              fragment.requestPermissions(new String[] {permission}, requestCode);
            }
          });
    } else {
      fragment.requestPermissions(new String[] {permission}, requestCode);
    }
  }

  public void request(String rationale, final Activity activity, int requestCode) {
    this.requestCode = requestCode;
    // The activity path asks through request(Activity), which uses the code just stored.
    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
      showRationale(activity, rationale, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          request(activity);
        }
      });
    } else {
      request(activity);
    }
  }

  public void showDeniedMessage(Activity activity) {
    Toast.makeText(activity, R.string.permission_denied_message, Toast.LENGTH_SHORT).show();
  }

  private static void showRationale(Context context, String rationale,
      DialogInterface.OnClickListener onOk) {
    // The dialog has two buttons and no other handler. OK runs the given request. Cancel only
    // posts the NEGATIVE choice, so listeners on the bus learn that the user declined.
    new AlertDialog.Builder(context)
        .setMessage(rationale)
        .setPositiveButton(android.R.string.ok, onOk)
        .setNegativeButton(android.R.string.cancel, (dialog, which) ->
            BusProvider.post(new PermissionEvent(PermissionEvent.Choice.NEGATIVE)))
        .show();
  }
}
