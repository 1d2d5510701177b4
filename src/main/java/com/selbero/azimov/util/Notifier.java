/*
 * Shows a toast from a string resource through the application context, so no activity is needed.
 * Builder collects the text and the duration.
 */
package com.selbero.azimov.util;

import android.widget.Toast;

import com.selbero.azimov.Controller;

/**
 * Short messages to the user, shown over whatever screen is open.
 */
public class Notifier {

    public static class Message {
        public enum Duration {
            SHORT, LONG
        }
    }

    public static class Builder {

        /**
         * A string resource id; showMessage must set it before show, since 0 names no resource.
         */
        private int textRes;
        private Message.Duration duration = Message.Duration.SHORT;

        public static Builder getInstance() {
            return new Builder();
        }

        public Builder showMessage(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public Builder setDuration(Message.Duration duration) {
            this.duration = duration;
            return this;
        }

        public void show() {
            // LONG maps to Toast.LENGTH_LONG and anything else to LENGTH_SHORT.
            Toast.makeText(Controller.getAppContext(), textRes,
                    duration == Message.Duration.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
