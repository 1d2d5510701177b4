/*
 * Holds the fragment, dialog, passcode field and expected passcode for PasscodeVerifyListener,
 * which receives this listener.
 */
package com.selbero.azimov.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Once the passcode dialog shows, its positive button checks the passcode typed and keeps the
 * dialog open while it is wrong.
 */
class PasscodeDialogListener implements DialogInterface.OnShowListener {

  final MultiEventDetailFragment fragment;
  final AlertDialog dialog;
  final TextView passcodeView;
  final String passcode;

  PasscodeDialogListener(MultiEventDetailFragment fragment, AlertDialog dialog, TextView passcodeView,
      String passcode) {
    this.fragment = fragment;
    this.dialog = dialog;
    this.passcodeView = passcodeView;
    this.passcode = passcode;
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    // The button exists only once the dialog shows, and a listener set here replaces the default
    // one that would dismiss the dialog, so the verifier decides when it closes.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new PasscodeVerifyListener(this, dialog));
  }
}
