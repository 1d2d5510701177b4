/*
 * Reads the section name from the section-info row at construction and, by default, renders it as
 * a plain TextView. Subclasses use getContext and getDataObject to build richer views and override
 * the empty lifecycle hooks. By default nothing happens on those calls and the back press is never
 * consumed.
 */
package com.selbero.azimov.details;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selbero.azimov.model.DataObject;

/**
 * One section of a details screen. The plain section shows its name; the kinds of section that
 * show more override createView and the lifecycle calls they need.
 */
public class DetailsSection {

    private final String name;
    private final DetailsView view;
    private final DataObject dataObject;

    /**
     * The cursor must already sit on the section's row, since only the current row is read.
     */
    public DetailsSection(Cursor sectionInfo, DetailsView view, DataObject dataObject) {
        // column 2 holds the section name
        this.name = sectionInfo.getString(2);
        this.view = view;
        this.dataObject = dataObject;
    }

    public Context getContext() {
        return view.getContext();
    }

    public DataObject getDataObject() {
        return dataObject;
    }

    public void registerLifecycle() {
    }

    public View createView(ViewGroup group) {
        TextView title = new TextView(getContext());
        title.setText(name);
        return title;
    }

    /** @return true if the section handled the back press */
    public boolean onBackPressed() {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
