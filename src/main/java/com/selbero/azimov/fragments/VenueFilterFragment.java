/*
 * Lets the user choose which venues the map filter keeps, by browsing a category tree and toggling
 * single venues, whole categories, or a "my favorites" flag. Selected venue ids live in a lazily
 * loaded set that is written back with VenueCategory.saveSelection after each toggle or clear. The
 * favorites flag is kept in Preferences. showCategory rebuilds the list as a MergeAdapter of
 * headings and an "All" or favorites row, followed by a VenueListAdapter filled by loader 0.
 * Changes end in refreshFilters, which updates the clear button and the selected count.
 */
package com.selbero.azimov.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import lib.platform.config.AppConfig;
import lib.platform.config.AppStrings;
import com.selbero.azimov.R;
import com.selbero.azimov.adapters.VenueListAdapter;
import com.selbero.azimov.theme.DrawableBuilder;
import com.selbero.azimov.data.FilterEvents;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.data.VenueCategory;
import com.selbero.azimov.util.ViewFactory;
import com.selbero.azimov.util.MainThread;

import androidx.loader.content.Loader;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.Locale;
import java.util.Set;

/**
 * Filter map locations.
 */
public class VenueFilterFragment extends BaseListFragment {

    /**
     * ID of the current venue category.
     */
    private long categorySerial = 0;

    /**
     * Replaced on every showCategory. onLoadFinished swaps loader 0's cursor into the current
     * instance.
     */
    private VenueListAdapter venueAdapter;

    /**
     * In-memory copy of the stored favorites flag, reloaded whenever the favorites row is built.
     */
    private boolean favoritesOn = false;

    public VenueFilterFragment() {
    }

    /**
     * Clear the current selection.
     */
    private void clearSelection() {
        // The cached set is emptied in place and then saved. Favorites are switched off in both
        // the field and Preferences. showCategory(-1L) returns to the top level, which also
        // restarts the loader.
        getSelectedIds().clear();
        VenueCategory.saveSelection(getAppContext(), getSelectedIds());
        favoritesOn = false;
        setFavoritesOn(false);
        showCategory(-1L);
        refreshFilters();
    }

    /**
     * Loaded once from storage. Later toggles change this set, and saveSelection writes it back.
     */
    private Set<Long> selectedIds;

    private Set<Long> getSelectedIds() {
        if (selectedIds == null)
            selectedIds = VenueCategory.loadSelection(getAppContext());
        return selectedIds;
    }

    /**
     * Update the filter views.
     */
    private void updateFilterViews() {
        View view = getView();

        if (view == null) {
            return;
        }

        View clear = view.findViewById(R.id.clear_btn);
        TextView count = getView().findViewById(R.id.selected_categories_count);

        // Both 0 and -1 stand for the top level. There the clear button is managed and the
        // per-category count is hidden.
        if ((categorySerial == 0 || categorySerial == -1)) {

            // hide selected count unless category selected
            count.setVisibility(View.GONE);

            // Example: with selection {5} or with favorites on, clear is shown and bound to
            // clearSelection. With nothing selected it is hidden and unbound.
            if (getSelectedIds().size() > 0 || isFavoritesOn()) {
                clear.setVisibility(View.VISIBLE);
                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        clearSelection();
                    }
                });
            } else {
                clear.setVisibility(View.GONE);
                clear.setOnClickListener(null);
            }

            return;
        } else {
            clear.setVisibility(View.GONE);
            clear.setOnClickListener(null);
        }

        VenueCategory category = new VenueCategory(categorySerial);
        Set<Long> ids = category.getVenueIds(getAppContext());
        // Example: a category with venues {1,2,3} and a selection of {2,3,9} give 2, so the count
        // text is shown with 2.
        Set<Long> presentMembers = MainThread.intersect(ids, getSelectedIds());
        int presentInCategory = presentMembers.size();

        if (presentInCategory > 0) {
            count.setVisibility(View.VISIBLE);
            count.setText(getString(
                    R.string.filters_category_x_selected, presentInCategory));
        } else {
            count.setVisibility(View.GONE);
        }
    }

    /**
     * Return true if my favorites is on.
     */
    public static boolean isFavoritesOn() {

        // Reads false when the preference has never been written.
        return Preferences.getInstance()
                .getBoolean("pref_map_filter_my_favorites_on", false);
    }

    /**
     * Refresh list
     */
    private void refreshFilters() {
        // Each refresh registers a new Hook with the filter registry before the views are updated.
        FilterEvents.Registry.getInstance().register(new FilterHooks.Hook());
        updateFilterViews();
    }

    /**
     * Set my favorites selection.
     */
    private static void setFavoritesOn(boolean on) {
        Preferences.getInstance().putBoolean("pref_map_filter_my_favorites_on", on);
    }

    @Override
    protected void initContent() {
        // The list starts at the top level.
        showCategory(-1L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filters, container, false);

        ProgressBar progress = view.findViewById(R.id.empty_progress);
        // Hidden here because the list content comes from the loader set up in showCategory.
        progress.setVisibility(View.GONE);
        return view;
    }

    /**
     * Initialize the category loader.
     */
    private void initCategoryLoader(long serial) {
        Bundle args = new Bundle();
        args.putLong("venueCategorySerial", serial);
        // restartLoader drops any running loader 0, so the new serial and the current selection
        // reach onCreateLoader.
        getLoaderManager().restartLoader(0, args, this);
    }

    /**
     * Add the my favorites row to the adapter.
     */
    private void addFavoritesRow(final MergeAdapter mergeAdapter) {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        View row = inflater.inflate(R.layout.row_1or2lines_checkable, null);
        TextView txt = row.findViewById(R.id.title);
        txt.setText(R.string.placesfilters_my_favorites);
        final ImageButton chk = row.findViewById(R.id.checkmark);
        // Reloaded from Preferences so the row reflects the stored flag and not a stale field.
        favoritesOn = isFavoritesOn();
        chk.setSelected(favoritesOn);
        chk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggles the field and the stored flag together, then refreshes so the clear
                // button can appear or disappear.
                favoritesOn = !favoritesOn;
                setFavoritesOn(favoritesOn);
                v.setSelected(favoritesOn);
                refreshFilters();
            }
        });

        mergeAdapter.addView(row);
    }

    @SuppressLint("InflateParams")
    private void showCategory(long serial) {
        // The serial is stored before the view check, so even a call made without a view changes
        // the category that updateFilterViews and the loader use later.
        categorySerial = serial;
        MergeAdapter mergeAdapter = new MergeAdapter();
        final View view = getView();

        if (view == null) {
            return;
        }

        final View back = view.findViewById(R.id.back);
        getView().findViewById(R.id.selected_categories_count).setVisibility(View.GONE);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        View allRow = inflater.inflate(R.layout.row_1or2lines_checkable, null);
        // The venues of the current category. Both the "All" row and the venue click handler
        // capture them.
        final Set<Long> venueIds = new VenueCategory(categorySerial).getVenueIds(getAppContext());

        boolean userSelect = serial != 0 && serial != -1;

        if (userSelect) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back moves up one level to the parent category.
                    showCategory(VenueCategory.getParentSerial(categorySerial));
                }
            });

            String categoryName = VenueCategory.getCategoryName(getActivity(), categorySerial);
            mergeAdapter.addView(ViewFactory.HeadingBuilder.create(getActivity(),
                    categoryName).build());

            allRow.findViewById(R.id.arrow).setVisibility(View.GONE);
            ((ImageButton) allRow.findViewById(R.id.checkmark)).setImageDrawable(DrawableBuilder
                    .getDrawable(getAppContext(), R.drawable.btn_checkmark));
            ((TextView) allRow.findViewById(R.id.title)).setText(R.string.all);
            allRow.findViewById(R.id.favorite).setVisibility(View.GONE);
            allRow.findViewById(R.id.thumbnail).setVisibility(View.GONE);
            mergeAdapter.addView(allRow);
            // The "All" checkmark starts checked only when every venue of this category is already
            // selected.
            updateCheckmark(allRow, venueIds);
            allRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    View chk = v.findViewById(R.id.checkmark);
                    boolean state = !chk.isSelected();
                    chk.setSelected(state);

                    // "All" adds or removes every venue of the category at once. The loader
                    // restarts so the rows are re-queried with the new selection.
                    if (state) {
                        getSelectedIds().addAll(venueIds);
                    } else {
                        getSelectedIds().removeAll(venueIds);
                    }

                    initCategoryLoader(categorySerial);
                    VenueCategory.saveSelection(getAppContext(), getSelectedIds());
                    refreshFilters();
                }
            });

        } else {
            back.setVisibility(View.GONE);
            back.setOnClickListener(null);

            if (AppConfig.isMyFavoritesFilterShown()) {
                mergeAdapter.addView(ViewFactory.HeadingBuilder.create(getActivity(),
                        AppStrings.getMyFavoritesHeader()).build());
                addFavoritesRow(mergeAdapter);
            }

            mergeAdapter.addView(ViewFactory.HeadingBuilder.create(getActivity(),
                    AppStrings.getCategoriesHeader()).build());
        }

        venueAdapter = new VenueListAdapter(getActivity(), "venue", new View.OnClickListener() {
            @Override
            public void onClick(final View clicked) {
                Object tag = clicked.getTag();

                if (tag != null && tag instanceof Long) {
                    long serial = ((Long) tag).longValue();
                    View chk = clicked.findViewById(R.id.checkmark);

                    // A visible checkmark marks a selectable venue, and a click toggles it.
                    // Otherwise the tagged serial is treated as a category to open.
                    if (chk.getVisibility() == View.VISIBLE) {
                        // switch selection for venue
                        boolean state = !chk.isSelected();
                        chk.setSelected(state);

                        if (state) {
                            // The tag is unboxed to a long, so remove takes the boxed serial as
                            // the object to remove and not as an index.
                            getSelectedIds().add(serial);
                        } else {
                            getSelectedIds().remove(serial);
                        }

                        // allRow is the "All" row built above. Its checkmark is recomputed after a
                        // single venue changes.
                        updateCheckmark(allRow, venueIds);
                        VenueCategory.saveSelection(getAppContext(), getSelectedIds());
                        refreshFilters();
                    } else {
                        // show venue categories
                        showCategory(serial);
                    }
                }
            }
        }, getSelectedIds());

        // push adapter
        mergeAdapter.addAdapter(venueAdapter);
        // The merged adapter puts headings and the fixed rows above the loader-backed venue rows.
        setListAdapter(mergeAdapter);

        // init the loader
        initCategoryLoader(categorySerial);
        updateFilterViews();
    }

    /**
     * Update the check mark. Check mark is checked when all items are selected
     * in the category.
     */
    private void updateCheckmark(View row, Set<Long> venueIds) {
        // Example: with venues {1,2}, a selection of {1,2,5} checks the mark and a selection of
        // {1} clears it. An empty venue set always counts as fully selected.
        if (row != null) {
            View chk = row.findViewById(R.id.checkmark);
            chk.setSelected(getSelectedIds().containsAll(venueIds));
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        switch (id) {
            case 0: {
                long serial = args.getLong("venueCategorySerial");
                // The selection goes to the loader as a comma-joined id list, for example {4,7}
                // becomes "4,7". Set order decides the order of the ids.
                String selection = TextUtils.join(",", getSelectedIds());
                loader = VenueCategory.createVenueLoader(getActivity(), serial, selection, false);
                break;
            }
            default:
                // Only loader 0 is created here. Any other id is rejected.
                throw new IllegalArgumentException(String.format(Locale.getDefault(),
                        "VenueFilter_F does not support loader with ID => %d", id));
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        if (loader.getId() == 0) {
            // Results of loader 0 replace the cursor shown by the current venue adapter.
            venueAdapter.swapCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == 0) {
            // venueAdapter may still be null if showCategory returned early, so it is checked
            // before the cursor is cleared.
            if (venueAdapter != null)
                venueAdapter.swapCursor(null);
        }
    }

    /**
     * Hook has no members, and refreshFilters registers a new instance each time.
     */
    public interface FilterHooks {
        /**
         * Registered handler.
         */
        class Hook {
        }
    }

    /**
     * Filter status.
     * 
     * @return true if enabled
     */
    public static Boolean isFavoritesAvailable(Context context) {
        // True only when the favorites filter is enabled in config and not disabled for this
        // context.
        return AppConfig.isFavoritesFilterEnabled() && !VenueCategory.isFavoritesDisabled(context);
    }
}
