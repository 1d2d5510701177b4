/*
 * Maps the name in a section layout row to a Style constant.
 */
package com.selbero.azimov.data;

import android.database.Cursor;

/**
 * The row of a details screen's section layout.
 */
public final class SectionInfo {

    /** The kinds of section that have a view of their own, named like the rows that hold them. */
    public enum Style {
        PARTICIPANTS,
        DEEP_MAP
    }

    private SectionInfo() {
    }

    /** The style the row's name (column 2) stands for, or null when it names none. */
    public static Style styleOf(Cursor sectionInfo) {
        String name = sectionInfo.getString(2);
        for (Style style : Style.values()) {
            // Case is ignored, so "deep_map" gives DEEP_MAP, but "deep map" matches nothing; a
            // null name also gives null.
            if (style.name().equalsIgnoreCase(name)) {
                return style;
            }
        }
        return null;
    }
}
