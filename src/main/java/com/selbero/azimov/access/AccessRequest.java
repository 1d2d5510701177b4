/*
 * Shows a dialog with the given message and reports which of its two buttons the user pressed to a
 * callback.
 */
package com.selbero.azimov.access;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * Asks the user to allow something: the answer, yes or no, goes to the callback.
 */
public class AccessRequest {

    public interface Callback {
        void onResult(boolean success);
    }

    /**
     * OK reports true and Cancel false. Closing the dialog another way, as with back, reaches
     * neither button listener, so the callback is not called then. requireContext throws when the
     * fragment is not attached.
     */
    public void request(String text, Fragment fragment, final Callback callback) {
        new AlertDialog.Builder(fragment.requireContext())
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onResult(true))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onResult(false))
                .show();
    }
}
