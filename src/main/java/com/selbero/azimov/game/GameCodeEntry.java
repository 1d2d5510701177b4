/*
 * Offers two ways to enter a game code. One opens the scanner route, but only once the camera
 * permission is granted. The other is a dialog with a text field, whose trimmed, non-empty text
 * goes straight to GameCodeSubmitter. When the permission is missing, start sends the request
 * instead and opens nothing, so opening the scanner after the grant is left to whoever handles the
 * answer.
 */
package com.selbero.azimov.game;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.selbero.azimov.R;
import com.selbero.azimov.navigation.NavigationItem;
import com.selbero.azimov.permissions.PermissionRequest;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.util.Navigator;

/**
 * The ways to enter a game code: the code scanner, whose code the game screen submits when it
 * resumes, or typing it in.
 */
public class GameCodeEntry {

    /**
     * The route Navigator opens for the scanner; it is package-visible so the game package uses
     * this same path.
     */
    static final String SCANNER_PATH = "/code_scanner";

    public void launchScanner() {
        Navigator.navigate(new NavigationItem(SCANNER_PATH));
    }

    /** Asks for the code and submits it. */
    public void showManualEntry(Context context) {
        EditText input = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle(R.string.game_code_entry_title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Trimming drops spaces around a typed code, so "  AB12 " is submitted as
                    // "AB12". A field left empty closes the dialog without any request.
                    String code = input.getText().toString().trim();
                    if (MainThread.isNotEmpty(code)) {
                        new GameCodeSubmitter().submit(code);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Opens the scanner once the camera is allowed; the fragment gets the answer to request 8. */
    public void start(Context context, PermissionRequest cameraPermission, Fragment fragment) {
        if (cameraPermission.isGranted()) {
            launchScanner();
        } else {
            cameraPermission.request(R.string.game_camera_rationale, fragment, 8);
        }
    }
}
