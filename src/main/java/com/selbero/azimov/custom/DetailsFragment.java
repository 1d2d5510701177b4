/*
 * Builds a details screen from the database. onCreate finds the data object named by the
 * navigation Uri's type and serial, asks the product registry for a section factory, and creates
 * one section per details_section row of that type, in position order. onCreateView stacks the
 * sections' views in a vertical list inside a ScrollView. Saved state and back presses go to each
 * section, and start, resume, pause, stop and destroy go to SectionLifecycleRegistry.
 */
package com.selbero.azimov.custom;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.pritelor.core.activity.NavActivity;
import com.selbero.azimov.details.DetailsSection;
import com.selbero.azimov.details.DetailsSectionFactory;
import com.selbero.azimov.details.DetailsView;
import com.selbero.azimov.details.SectionLifecycleRegistry;
import com.selbero.azimov.helper.database.DatabaseHelper;
import com.selbero.azimov.model.DataObject;

import java.util.ArrayList;
import java.util.List;

import lib.platform.products.registry.ProductRegistry;

/**
 * The details screen of a data object, which its sections are built for: the route's "type" and
 * "serial" name the object, the rows of its type's section layout (details_section, in the order
 * of their position) its sections, one under the other. The screen hands its lifecycle on to the
 * sections. Without such an object the screen closes, as NavActivity does for a path it cannot show.
 */
public class DetailsFragment extends Fragment implements DetailsView {

    /**
     * Filled once in onCreate; every later step walks it in that order.
     */
    private final List<DetailsSection> sections = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getArguments().getParcelable(NavActivity.EXTRA_NAVIGATION);
        DataObject object = DataObject.find(uri.getQueryParameter("type"),
                Long.parseLong(uri.getQueryParameter("serial")));
        if (object == null) {
            requireActivity().finish();
            // Returning here leaves sections empty, so the later steps have no section to work on.
            return;
        }
        DetailsSectionFactory factory = ProductRegistry.getInstance().createDetailsSectionFactory(object, this);
        // Try-with-resources closes the cursor once all rows are read.
        try (Cursor layout = DatabaseHelper.getDatabase().rawQuery(
                "SELECT * FROM details_section WHERE type = ? ORDER BY position", new String[]{object.getType()})) {
            while (layout.moveToNext()) {
                DetailsSection section = factory.getDetailsSectionFrom(layout);
                // Each section is registered and created before the next row is read, and every
                // section gets the same saved state.
                section.registerLifecycle();
                section.onCreate(savedInstanceState);
                sections.add(section);
            }
        }
        // The callback is tied to this fragment's lifecycle, so the dispatcher drops it when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                for (DetailsSection section : sections) {
                    // The first section that returns true consumes the press, and later sections
                    // are not asked.
                    if (section.onBackPressed()) {
                        return;
                    }
                }
                // Without disabling itself first, the callback would catch the press it hands back
                // to the activity, and the default back handling would never run.
                setEnabled(false);
                requireActivity().onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (DetailsSection section : sections) {
            list.addView(section.createView(list));
        }
        ScrollView view = new ScrollView(getContext());
        view.addView(list);
        return view;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Skipped on first creation, when there is no saved state.
        if (savedInstanceState != null) {
            for (DetailsSection section : sections) {
                section.onRestoreInstanceState(savedInstanceState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // All sections write into the same Bundle, so a key used by two of them keeps only the
        // last writer's value.
        for (DetailsSection section : sections) {
            section.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the way up the registry is told after super.
        SectionLifecycleRegistry.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        SectionLifecycleRegistry.onResume();
    }

    @Override
    public void onPause() {
        // On the way down the registry is told before super, the reverse of start and resume.
        SectionLifecycleRegistry.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        SectionLifecycleRegistry.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        SectionLifecycleRegistry.onDestroy();
        super.onDestroy();
    }
}
