/*
 * Builds the sections of a data object's details page, one section row at a time. Each row's style
 * picks the kind of section. A deep-map row asks the component registry for the map creator, and
 * that creator builds the section; every other style gets a plain DetailsSection built from the
 * same row, view and object.
 */
package com.selbero.azimov.parsers;

import android.database.Cursor;

import com.app.module.creator.ComponentRequest;
import com.selbero.azimov.Settings;
import com.selbero.azimov.data.SectionInfo;
import com.selbero.azimov.details.DetailsSection;
import com.selbero.azimov.details.DetailsSectionFactory;
import com.selbero.azimov.details.DetailsView;
import com.selbero.azimov.model.DataObject;

import app.telrolin.TelroLinComponentProvider;
import app.telrolin.TelroLinMapCreator;
import lib.platform.products.registry.ProductRegistry;

/**
 * Builds a data object's details sections from the rows of its section layout: each row's style
 * picks the section, and rows without one get the plain section. The map row gets the map section
 * of the deep-map screen factory.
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
        // getSectionFrom builds from mSectionInfo, so this call must come first to point it at the
        // current row. Both fields refer to the same cursor.
        mCursor = sectionInfo;
        mSectionInfo = sectionInfo;
        return getSectionFrom(SectionInfo.styleOf(sectionInfo));
    }

    public DetailsSection getSectionFrom(SectionInfo.Style style) {
        if (style == SectionInfo.Style.DEEP_MAP) {
            // The creator is looked up by its class name and cast to the provider type. This works
            // only when the registry holds that creator under that name.
            Object screens = ProductRegistry.getInstance().getComponent(ComponentRequest.class)
                    .getCreatorRegistry().get(TelroLinMapCreator.class.getName());
            return ((TelroLinComponentProvider) screens).createSectionPresenter(mSectionInfo, mView, mDataObject);
        }
        return new DetailsSection(mSectionInfo, mView, mDataObject);
    }

    /** Whether sections may add personal meetings. */
    protected boolean isAddEnabled() {
        // Reads the setting, which defaults to allowing the add.
        return Settings.getBoolean("CONFIG_personal_time_add_enabled", true);
    }
}
