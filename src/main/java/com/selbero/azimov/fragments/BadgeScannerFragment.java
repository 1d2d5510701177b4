/*
 * Shows a badge-scanning screen that hosts a scanner fragment from the product registry and
 * reports back through shared preferences instead of a return value. A non-empty scanned code is
 * written to "pref_scanner_code" and the screen is left. The manual-entry button instead sets
 * "badge_scanner_enter_manual" and leaves. The code preference is cleared each time the view is
 * created, so a reader sees only a code from this visit, and permission results are passed down to
 * the hosted scanner.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pritelor.core.barcode.BarcodeListener;
import com.pritelor.core.barcode.BarcodeResult;
import com.selbero.azimov.R;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.util.Logger;

import lib.platform.config.AppStrings;
import lib.platform.products.registry.ProductRegistry;

/**
 * Fragment for the badge scanner
 */
public class BadgeScannerFragment extends ContentFragment implements BarcodeListener {

  /**
   * Kept so that permission results can be forwarded to it; it stays null until onViewCreated has
   * run.
   */
  private Fragment scannerFragment;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_badge_scanner, container, false);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    if (menu != null) {
      // Removes every item, so no options from the host show while scanning.
      menu.clear();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // set the message
    TextView tvMessage = view.findViewById(R.id.tv_message);
    tvMessage.setText(AppStrings.getBadgeScannerMessage());

    // set the code button
    Button btnFromCode = view.findViewById(R.id.btn_from_code);
    btnFromCode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Tells whoever opened the scanner that the user chose to type the code; no code is stored
        // on this path.
        Preferences.getInstance().putBoolean("badge_scanner_enter_manual", true);
        closeScanner();
      }
    });

    // clear
    Preferences.getInstance().remove("pref_scanner_code");

    // create the scanner fragment
    scannerFragment = ProductRegistry.getInstance().getScannerFactory().createScanner(this);

    // load the fragment
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.fl_qr_scan, scannerFragment);
    transaction.commit();

  }

  @Override
  public void onBarcodeScanned(BarcodeResult result) {

    String code = result.getValue();
    // TextUtils.isEmpty is true for null as well as "", so both are ignored and the scanner stays
    // open.
    if (!TextUtils.isEmpty(code)) {
      Logger.log(
          this,
          "Scanned: " + code);

      // set this code
      Preferences.getInstance().putString("pref_scanner_code", code);

      // close
      closeScanner();
    }
  }

  private void closeScanner() {
    FragmentActivity activity = getActivity();
    // The screen is left through the activity's back handling; once the fragment is detached there
    // is no activity and nothing happens.
    if (activity != null) {
      activity.onBackPressed();
    }
  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Before onViewCreated has created the scanner, the result is dropped.
    if (scannerFragment != null) {
      scannerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
