package com.selbero.azimov.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.selbero.azimov.R;
import com.selbero.azimov.data.Preferences;

/**
 * Verify listener
 */
class PasscodeVerifyListener implements View.OnClickListener {

	// passcode dialog
	final PasscodeDialogListener listener;
	final DialogInterface dialog;

	/**
	 * Create the on click listener
	 */
	PasscodeVerifyListener(PasscodeDialogListener listener,
			DialogInterface dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}

	/**
	 * On click
	 */
	@Override
	public void onClick(View v) {
		// Compares the typed text with the expected passcode.
		String code = listener.passcodeView.getText().toString();

		// The match ignores case. On success the "auth<id>" flag is stored before registering, so
		// later launches skip the prompt.
		if (code.equalsIgnoreCase(listener.passcode)) {

			// allow the user to perform authentication
			Preferences
					.getInstance().putBoolean("auth"
							+ listener.fragment.event.getId(), true);

			// register for the session
			listener.fragment.registerEvent();

			// dismiss the dialog
			dialog.dismiss();

		} else {
			// A wrong code keeps the dialog open and shows the error on the field.
			listener.passcodeView.setError(listener.fragment
					.getString(R.string.error_passcode));
		}

	}
}
