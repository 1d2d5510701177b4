/*
 * Hosts a scanner fragment from the product registry under a message taken from the navigation
 * data. The scanned value goes back through the "pref_scanner_code" preference, which is cleared
 * when the view is created. Each scan goes through handleResult, which drops a repeat of the
 * previous code arriving within the configured repeat interval. Otherwise it stores the code,
 * records the time and leaves the screen through the activity's back handling. Permission results
 * are forwarded to whatever fragment sits in the scanner container.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.pritelor.core.barcode.BarcodeListener;
import com.pritelor.core.barcode.BarcodeResult;
import com.selbero.azimov.R;
import com.selbero.azimov.data.Preferences;

import lib.platform.config.AppConfig;
import lib.platform.products.registry.ProductRegistry;

import java.util.Date;

/**
 * Fragment for the barcode scanner. The code is stored into the "pref_scanner_code" preference
 */
public class BarcodeScannerFragment extends ContentFragment implements BarcodeListener {

  /**
   * Date the last scan
   */
  private Date lastScanTime;

  /**
   * Scanned code
   */
  private String scannedCode;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.barcode_scanner_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // clear
    Preferences.getInstance().remove("pref_scanner_code");

    // message
    TextView messageView = view.findViewById(R.id.barcode_scanner_overlay_message);
    messageView.setText(getNavigationData().getMessage());

    // set the scanner fragment
    Fragment scannerFragment = ProductRegistry.getInstance().getScannerFactory().createScanner(this);

    // load the fragment
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    transaction.replace(R.id.barcode_scanner_container, scannerFragment);
    transaction.commit();
  }

  @Override
  public void onBarcodeScanned(BarcodeResult result) {

    handleResult(result.getValue());

  }

  private void handleResult(String barcodeValue) {
    // The repeat check applies only when there was an earlier accepted scan and the new value is
    // the same non-null code.
    if (barcodeValue != null &&
        lastScanTime != null &&
        TextUtils.equals(scannedCode, barcodeValue)) {
      // Milliseconds since the last accepted scan. Example: with an interval of 2000, the same
      // code 1500 ms later is dropped, while at 2500 ms it is stored again and closeScanner runs
      // again.
      long duration = new Date().getTime() - lastScanTime.getTime();
      if (duration <= AppConfig.getScanRepeatInterval()) {
        // do not re-report the same code
        return;
      }
    }

    // set this code
    scannedCode = barcodeValue;
    // Code and time change only for accepted scans, so dropped repeats do not extend the window.
    lastScanTime = new Date();

    Preferences
        .getInstance()
        .putString("pref_scanner_code", barcodeValue);

    // close
    closeScanner();
  }

  private void closeScanner() {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.onBackPressed();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The scanner is looked up by its container id because no field keeps it; the result is null
    // when the container holds no fragment.
    Fragment fragment = getChildFragmentManager().findFragmentById(R.id.barcode_scanner_container);
    if (fragment != null) {
      fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }
}
