/*
 * Tests the code scanner and badge scanner screens. Both store a scanned value under the
 * pref_scanner_code preference and finish their activity. The code scanner also drops a repeat of
 * the same code. The badge scanner additionally offers a button that sets a manual-entry flag
 * instead of storing a code. Before each test, the camera permission is granted and both routes
 * are registered.
 */
package com.selbero.azimov.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.pritelor.core.activity.NavActivity;
import com.pritelor.core.barcode.BarcodeResult;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.routing.Router;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScannerScreensTest {

  @Before
  public void routes() {
    shadowOf(Controller.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    Router.register("/code_scanner", BarcodeScannerFragment.class.getName());
    Router.register("/badge_scanner", BadgeScannerFragment.class.getName());
  }

  private static String scannedCode() {
    return Preferences.getInstance().getString("pref_scanner_code", null);
  }

  @Test
  public void aCodeBeforeTheCameraIsStoredAndTheScreenCloses() {
    // The URL-encoded message query parameter is expected to appear decoded in the overlay.
    NavActivity activity = EventScreens.start("/code_scanner?message=Scan%20a%20code", null);
    assertEquals("Scan a code",
        ((TextView) activity.findViewById(R.id.barcode_scanner_overlay_message)).getText().toString());
    // The code is handed to the detector, then the looper is drained so the scanner's main-thread
    // handling runs.
    BarcodeDetector.show("GAME-42");
    ShadowLooper.idleMainLooper();
    assertEquals("GAME-42", scannedCode());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void theSameCodeAgainWithinTheIntervalIsDropped() {
    BarcodeScannerFragment scanner = EventScreens.shown(EventScreens.start("/code_scanner", null));
    scanner.onBarcodeScanned(new BarcodeResult("A"));
    // Clearing the stored value shows whether the repeated "A" is stored again. It is not, while
    // "B" is, so only a repeat of the previous code within the interval is dropped.
    Preferences.getInstance().remove("pref_scanner_code");
    scanner.onBarcodeScanned(new BarcodeResult("A"));
    assertNull(scannedCode());
    scanner.onBarcodeScanned(new BarcodeResult("B"));
    assertEquals("B", scannedCode());
  }

  @Test
  public void theBadgeScannerStoresACodeOrLetsTheCodeBeEntered() {
    NavActivity activity = EventScreens.start("/badge_scanner", null);
    // This is the message shown when the route gives none.
    assertEquals("Scan the badge, or enter its code.",
        ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());
    BarcodeDetector.show("BADGE-7");
    ShadowLooper.idleMainLooper();
    assertEquals("BADGE-7", scannedCode());
    assertTrue(activity.isFinishing());

    NavActivity manual = EventScreens.start("/badge_scanner", null);
    // Starting the screen again leaves no code from the earlier scan.
    assertNull(scannedCode());
    manual.findViewById(R.id.btn_from_code).performClick();
    // The manual choice is signalled by a boolean preference rather than a stored code.
    assertTrue(Preferences.getInstance().getBoolean("badge_scanner_enter_manual", false));
    assertTrue(manual.isFinishing());
  }
}
