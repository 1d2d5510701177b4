/*
 * Supplies the context each DetailsSection uses to build its views.
 */
package com.selbero.azimov.details;

import android.content.Context;

/**
 * The details screen that shows the sections of one data object.
 */
public interface DetailsView {
    Context getContext();
}
