/*
 * Maps one section-info cursor row to the DetailsSection that shows it.
 */
package com.selbero.azimov.details;

import android.database.Cursor;

/**
 * Builds the section of a details screen for each row of its section layout.
 */
public interface DetailsSectionFactory {
    DetailsSection getDetailsSectionFrom(Cursor sectionInfo);
}
