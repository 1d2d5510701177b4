/*
 * Holds the bottom bar's buttons in a LinearLayout and lets the screen clear the bar or enable it.
 */
package com.selbero.azimov.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bar of buttons along the bottom of a screen; BottomBarButton adds them.
 */
public class BottomBarView extends LinearLayout {

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Removes the buttons. */
    public void reset() {
        removeAllViews();
    }

    public void enable() {
        // Enables the bar itself; a ViewGroup doesn't pass this on to its buttons.
        setEnabled(true);
    }
}
