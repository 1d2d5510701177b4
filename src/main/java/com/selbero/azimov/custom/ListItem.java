/*
 * A list row that builds its own view, possibly from a reused one.
 */
package com.selbero.azimov.custom;

import android.view.View;

/**
 * One row of a list: builds its view, reusing convertView when given.
 */
public interface ListItem {
    View buildView(View convertView);
}
