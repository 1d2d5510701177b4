package com.selbero.azimov.parsers;

import android.database.Cursor;

import com.selbero.azimov.Settings;
import com.selbero.azimov.data.SectionInfo;
import com.selbero.azimov.details.DetailsSection;
import com.selbero.azimov.details.DetailsSectionFactory;
import com.selbero.azimov.details.DetailsView;
import com.selbero.azimov.model.DataObject;

/**
 * Builds a data object's details sections from the rows of its section layout: each row's style
 * picks the section, and rows without one get the plain section.
 */
public class DefaultDetailsParser implements DetailsSectionFactory {

    protected Cursor mCursor;
    protected Cursor mSectionInfo;
    protected final DataObject mDataObject;
    protected final DetailsView mView;

    public DefaultDetailsParser(DataObject dataObject, DetailsView view) {
        mDataObject = dataObject;
        mView = view;
    }

    @Override
    public DetailsSection getDetailsSectionFrom(Cursor sectionInfo) {
        mCursor = sectionInfo;
        mSectionInfo = sectionInfo;
        return getSectionFrom(SectionInfo.styleOf(sectionInfo));
    }

    public DetailsSection getSectionFrom(SectionInfo.Style style) {
        return new DetailsSection(mSectionInfo, mView, mDataObject);
    }

    /** Whether sections may add personal meetings. */
    protected boolean isAddEnabled() {
        return Settings.getBoolean("CONFIG_personal_time_add_enabled", true);
    }
}
