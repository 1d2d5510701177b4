/*
 * Gives a PagerSlidingTabStrip the app's indicator and text colours from colour resources, setting
 * both on the strip passed in.
 */
package com.selbero.azimov.util;

import com.astuetz.PagerSlidingTabStrip;
import com.selbero.azimov.R;

/**
 * The app's look of tab strips.
 */
public class TabStyles {

    public static void apply(PagerSlidingTabStrip tabStrip) {
        tabStrip.setIndicatorColorResource(R.color.tab_indicator);
        tabStrip.setTextColorResource(R.color.tab_text);
    }
}
