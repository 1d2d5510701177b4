/*
 * Holds a button's title, optional top icon and click action until build creates a Button and adds
 * it to the attached BottomBarView. Call attachTo before build, and setOnClick before build for
 * the click to apply.
 */
package com.selbero.azimov.support.bottombar;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selbero.azimov.view.BottomBarView;

/**
 * Builds one button of a bottom bar: its title, an optional icon above it, and its action.
 */
public class BottomBarButton {

    private final String title;
    private final Drawable icon;
    private View.OnClickListener onClick;
    private BottomBarView bar;

    public BottomBarButton(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public void setOnClick(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    public void attachTo(BottomBarView bar) {
        this.bar = bar;
    }

    /** Adds the button to the bar it is attached to, sharing the width with the others. */
    public void build() {
        Button button = new Button(bar.getContext());
        button.setText(title);
        // The icon sits above the text; a null icon shows none.
        button.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        button.setOnClickListener(onClick);
        // Width 0 with weight 1 gives each button an equal share, so three buttons take a third
        // each. Every build call adds another button.
        bar.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }
}
