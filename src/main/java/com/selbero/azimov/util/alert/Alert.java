/*
 * Shows a long toast of a string resource through the application context, so it needs no
 * activity.
 */
package com.selbero.azimov.util.alert;

import android.widget.Toast;

import com.selbero.azimov.Controller;

/**
 * A short message shown over the app.
 */
public class Alert {

    private int message;

    public static Alert make() {
        return new Alert();
    }

    public Alert setMessage(int stringRes) {
        message = stringRes;
        return this;
    }

    public void show() {
        // Call setMessage first, since message starts at 0.
        Toast.makeText(Controller.getAppContext(), message, Toast.LENGTH_LONG).show();
    }
}
