package com.selbero.azimov.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.Loader;

import com.selbero.azimov.R;
import com.selbero.azimov.adapters.ClickListAdapter;
import com.selbero.azimov.adapters.IndexAdapter;
import com.selbero.azimov.arguments.ListArguments;
import com.selbero.azimov.fragments.tasks.PageViewTask;
import com.selbero.azimov.fragments.tasks.TaskQueue;
import com.selbero.azimov.model.Category;
import com.selbero.azimov.model.IndexItem;
import com.selbero.azimov.model.Record;
import com.selbero.azimov.core.bus.BusProvider;
import com.selbero.azimov.navigation.PaneType;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.util.ViewFactory;

import lib.platform.config.AppConfig;

import java.lang.ref.WeakReference;

/**
 * Class is used for showing specific categories in the listview
 */
public class IndexListFragment extends BaseListFragment {
	// category name shown in the header
	protected String categoryName;

	// the category serial shown in the list
	protected long categorySerial = -1;
	/**
	 * Category ID from the list arguments. It stays -1 when none were given and is passed to the
	 * loader together with the serial.
	 */
	protected long categoryId = -1;

	// used to load the list
	private IndexAdapter indexAdapter;

	// determines if the index list will show all entries
	private boolean showAll = false;

	/**
	 * Loads the category name
	 */
	private void loadCategoryName() {

		// load the category name
		categoryName = Category.getName(categorySerial);

		// empty name?
		if (categoryName == null || categoryName.length() == 0) {

			// use "all" if no category
			categoryName = getString(R.string.all);
		}
	}

	/**
	 * Starts the loader
	 */
	private void startLoader() {

		// init the loader
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public PaneType getPaneType() {
		return PaneType.MASTER;
	}

	@Override
	public void initList() {
		// The image header is added before the name header, so it sits above it. Both headers go
		// in before the adapters are added.
		super.initList();

		// category image header enabled and a category set?
		if (AppConfig.isCategoryImageEnabled() && categorySerial != -1) {

			// load the category
			Record category = new Category((int) categorySerial);
			getFragmentContext();

			// category has images?
			String filename = category.getImageName(AppConfig.getCategoryImageKey());
			// An image header is added only when the category has an image name for the configured
			// key.
			if (!TextUtils.isEmpty(filename)) {

				// show the logo
				View headerView = ViewFactory
						.createImageHeader(getActivity(), filename, AppConfig.getCategoryImageStyle());

				// padding
				int padding = MainThread.dpToPx(10);

				// add the padding
				headerView.setPadding(padding, padding, padding, padding);

				// add header
				mergedList.addView(headerView);

			}

		}

		// init the views, category name, add header
		loadCategoryName();

		// call init view
		initIndexViews();

		// init header
		addHeader();

		// listener for the list entries
		View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Long id = (Long) v.getTag();

				// may be header view
				if (id > 0) {
					// Converts the raw list position to one relative to the entries by dropping
					// the headers. For example, position 5 with 2 header views gives 3.
					lastClickedPosition = getList().getPositionForView(v);
					lastClickedPosition = lastClickedPosition - getList().getHeaderViewsCount();

					// post the selected entry
					BusProvider.post(new IndexItem(id));
				}

			}
		};

		// The click adapter is added before the index adapter, so its rows come first in the list.
		clickAdapter = new ClickListAdapter(getActivity(), clickListener, null);
		mergedList.addAdapter(clickAdapter);

		// create the adapter and add to the listview
		indexAdapter = new IndexAdapter(getFragmentContext());
		// The loading row stays visible until onLoadFinished hides it.
		indexAdapter.setLoadingView(ViewFactory.RowBuilder.withText(getFragmentContext(), getString(R.string.loading)
				+ "...").build());
		mergedList.addAdapter(indexAdapter);

		// start the loader
		startLoader();

	}

	/**
	 * Add header - simple name of list
	 */
	protected void addHeader() {

		// category name header enabled?
		if (AppConfig.isCategoryHeaderEnabled()) {

			// show the parent category too?
			if (AppConfig.isParentCategoryShown()) {

				// load parent group
				long parentSerial = Category
						.getParentSerial(categorySerial);

				// load the parent
				String parentName = parentSerial != 0 ? Category
						.getName(parentSerial) : null;

				// category name
				View headerView = ViewFactory.createCategoryHeader(getActivity(), categoryName,
						parentName);

				// add header
				mergedList.addView(headerView);

			} else {
				// Plain heading with only the category name when the parent is not shown.
				mergedList.addView(ViewFactory.HeadingBuilder.create(
						getActivity(), categoryName).build());

			}

		}

	}

	/**
	 * Track the page view
	 */
	protected void trackPageView() {

		// screen and context must be present to track
		if (getScreen() != null && getContext() != null) {

			// track the page view
			TaskQueue.enqueue(new PageViewTask(getScreen(),
					new WeakReference<>(getActivity())));

		}

	}

	/**
	 * Init
	 */
	private void initIndexViews() {
	}

	/**
	 * Fields are filled from the arguments before the superclass call. A missing or unparsable
	 * serial leaves it at -1, which skips the image header and goes to the loader as -1.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// load the arguments
		ListArguments args = getListArguments();

		// exists?
		if (args != null) {

			// set the category ID
			categoryId = args.getCategoryId();

			// load the category serial
			try {
				String serialText = args.getCategorySerial();

				// set to the long obj
				if (!TextUtils.isEmpty(serialText)) {
					this.categorySerial = Long.parseLong(serialText);
				}

			} catch (NumberFormatException e) {
				// The serial keeps its previous value (-1 by default) after a bad number.
				Logger.error("IndexList_Fragment",
						"invalid category serial", e);
			}

			// determine if the index list will show all
			showAll = args.isShowAll();
		}

		// call super
		super.onActivityCreated(savedInstanceState);

		// register for events
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDestroyView() {
		// A failed unregister is only logged, so super.onDestroyView is always reached.
		try {
			// unregister from events
			BusProvider.getInstance().unregister(this);

		} catch (IllegalArgumentException e) {
			Logger.logException(this, "onDestroyView", e);
		}

		super.onDestroyView();
	}

	@Override
	public void onResume() {
		// Runs on every resume, not only the first, so each return to the screen is tracked.
		super.onResume();

		// track the page view
		trackPageView();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id,
			Bundle args) {
		// Only loader ID 0, started by startLoader, is handled. Rows sort by sort_order, then
		// name_index, then last name and name, both case-insensitive.
		switch (id) {
		case 0: {
			return IndexItem.createLoader(getActivity(),
					categorySerial, categoryId, showAll,
					"sort_order", "name_index", "name_last COLLATE NOCASE",
					"name COLLATE NOCASE");
		}
		}

		// Any other loader ID gets no loader.
		return null;
	}

	@Override
	public void onLoadFinished(
			Loader<Cursor> loader, Cursor cursor) {

		// hide the loading row
		if (indexAdapter != null) {
			// The loading row is hidden before the cursor is handed to the superclass.
			indexAdapter.hideLoadingView();
		}
		super.onLoadFinished(loader, cursor);
	}

}
