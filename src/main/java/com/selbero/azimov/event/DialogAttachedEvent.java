/*
 * Carries the attached DialogFragment to bus subscribers, which read it through getDialog.
 */
package com.selbero.azimov.event;

import androidx.fragment.app.DialogFragment;

/**
 * Posted on the bus when a dialog is attached to its activity.
 */
public class DialogAttachedEvent {

    private final DialogFragment dialog;

    public DialogAttachedEvent(DialogFragment dialog) {
        this.dialog = dialog;
    }

    public DialogFragment getDialog() {
        return dialog;
    }
}
