package com.selbero.azimov.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.selbero.azimov.Settings;
import com.selbero.azimov.Controller;
import com.selbero.azimov.R;
import com.selbero.azimov.theme.DrawableBuilder;
import com.selbero.azimov.model.EventSelection;
import com.selbero.azimov.model.MultiEvent;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.model.cache.EventStore;
import com.selbero.azimov.multievent.MultiEventPresenterImpl;
import com.selbero.azimov.multievent.MultiEventPresenter;
import com.selbero.azimov.services.AccountService;
import com.selbero.azimov.util.DateFormatter;
import com.selbero.azimov.util.FontHelper;
import com.selbero.azimov.util.ImageLoader;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.util.ViewFactory;
import com.selbero.azimov.util.ViewHelper;
import com.selbero.azimov.view.AzimovTextView;

import platform.common.features.products.PreviewMode;
import lib.platform.products.registry.ProductRegistry;

/**
 * Detail screen for one MultiEvent taken from the fragment arguments. populateViews builds its
 * sections, and launching goes through the presenter.
 */
public class MultiEventDetailFragment extends BaseDetailFragment {

	/**
	 * Event def
	 */
	protected MultiEvent event;

	/**
	 * Layout inflator
	 */
	private LayoutInflater inflater;

	/**
	 * Presenter
	 */
	private MultiEventPresenter presenter;

	/**
	 * Return true if the pid has been cached
	 */
	public static boolean isEventCached(String pid) {

		// get the cached events from preferences
		String prefString = null;

		// exists?
		boolean prefExists = Preferences
				.getInstance().contains("PREF_CACHE_MY_EVENTS");

		// check if the pid exists
		boolean pidCached = false;
		// The preference holds comma-separated pids, possibly wrapped in parentheses. For example,
		// "(12,34)" becomes "12,34" and then ["12","34"], so pid "34" matches. Matching is exact
		// and case-sensitive, and spaces are not trimmed, so " 34" does not match. A missing
		// preference gives false.
		if (prefExists) {

			// load the pids
			prefString = Preferences.getInstance().getString(
					"PREF_CACHE_MY_EVENTS", "()");

			// replace all occurrences of "(" or ")" from the string
			prefString = prefString.replace("(", "");
			// Every parenthesis is removed, including any inside an entry.
			prefString = prefString.replace(")", "");

			// split the event pids
			String[] cachedPids = prefString.split(",");

			for (String cachedPid : cachedPids) {

				// pid exists
				if (pid.equals(cachedPid)) {
					pidCached = true;
				}
			}
		}

		return pidCached;
	}

	/**
	 * Update title branded
	 */
	protected void updateTitle() {
		// An event named "Expo" gives "Multi-Event Picker: Expo".
		title = "Multi-Event Picker: " + event.getName();
	}

	/**
	 * Register event
	 */
	protected void registerEvent() {

		// set the default event ID
		EventSelection.setEventId(event.getId());

		// set the event pid
		EventSelection.setPid(event.getPid());

		// track the multi-event
		EventStore.getInstance(Controller.getAppContext()).track(
				event.getId());

		// present
		presenter.launch(event);
	}

	/**
	 * Does authentication?
	 */
	protected boolean needsAuthentication() {

		// login required by the product, or by the event while not signed in
		return ProductRegistry.getInstance()
				.requiresLogin()
				|| (event.requiresAuthentication() && !AccountService
						.getInstance().isLoggedIn());
	}

	/**
	 * Add the description
	 */
	protected void addDescription(LinearLayout baseLayout) {

		// load the description
		String description = event.getDescription();
		// The section is skipped entirely when there is no description.
		if (!TextUtils.isEmpty(description)) {

			// add heading
			ViewFactory.HeadingBuilder description_heading = ViewFactory
					.HeadingBuilder.withTextRes(getFragmentContext(),
							R.string.multievent_detail_heading_description);
			// All headings on this screen use the "multievent_" prefix.
			description_heading.setPrefix("multievent_");
			baseLayout.addView(description_heading.build());

			// add further description
			View descriptionView = ViewFactory.createTextBlock(getFragmentContext(), description,
					300);
			baseLayout.addView(descriptionView);

		}
	}

	/**
	 * Add heading image
	 */
	protected void addHeaderImage(LinearLayout baseLayout) {

		// header based on thumb
		boolean headerBasedOnThumb = getResources().getBoolean(
				R.bool.CONFIG_multievent_detail_header_use_thumb);
		// A resource flag chooses between the thumb header and the full-width header image.
		if (headerBasedOnThumb) {

			// view
			View view = ViewFactory.createThumbHeader(getActivity());

			// thumb
			ImageView thumb = view.findViewById(R.id.thumb);

			// builder
			ImageLoader.Request thumbRequest = ImageLoader.Request.create(
					thumb, event.getThumbUrl());

			// set the generic image
			thumbRequest.setPlaceholder(ViewFactory.getPlaceholder(
					getFragmentContext(), ViewHelper.Placeholder.GENERIC));

			thumbRequest.setFadeIn(true);

			// build
			thumbRequest.load();

			// label
			TextView headerName = view.findViewById(R.id.header_name);
			headerName.setText(event.getName());

			// add to the list view
			baseLayout.addView(view);

		}
		// header based on the header image
		else {

			// create the image view
			ImageView imageView = new ImageView(getActivity(), null);
			// Keeps the header image's aspect ratio when it is scaled to the layout width.
			imageView.setAdjustViewBounds(true);

			// load the default drawable
			DrawableBuilder.DrawableBuilderHelper dbHelper = DrawableBuilder.DrawableBuilderHelper
					.with(getFragmentContext());
			// The bundled header drawable is shown as the placeholder while the header URL loads.
			dbHelper.setResource(R.drawable.multievent_header);
			Drawable defaultDrawable = dbHelper.build();

			// create image request
			ImageLoader.Request headerRequest = ImageLoader.Request
					.create(imageView, event.getHeaderUrl());

			// placeholder drawable
			headerRequest.setPlaceholder(defaultDrawable);

			headerRequest.setFadeIn(true);

			// add image
			headerRequest.load();

			// add to the list view
			baseLayout.addView(imageView);

			// add name title
			if (event.getName() != null) {

				// label branded
				AzimovTextView label = new AzimovTextView(getActivity());
				label.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				label.setText(event.getName());
				label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

				// set padding
				int padding = MainThread.dpToPx(10);
				// Horizontal padding only, so the label sits directly under the image.
				label.setPadding(padding, 0, padding, 0);

				// label style
				FontHelper.with(getActivity())
						.applyStyle(label, Typeface.BOLD);

				// add label
				baseLayout.addView(label);
			}
		}

	}

	/**
	 * Add about the event
	 */
	protected void addAboutSection(LinearLayout baseLayout) {

		// load the builder
		StringBuilder builder = new StringBuilder();

		// append dates
		if (getResources().getBoolean(
				R.bool.CONFIG_multievent_main_show_dates)) {

			// add start date
			if (!TextUtils.isEmpty(event.getStartDate())) {

				// new line
				builder.append(TextUtils.isEmpty(builder.toString()) ? ""
						: "\n");

				// load the date
				String startDate = event.getStartDate();

				// format the start date
				String formattedStartDate = DateFormatter
						.format(startDate);

				// load the displayable string
				String displayString = getString(
						R.string.multievent_detail_start_date_x,
						formattedStartDate);

				// append the date
				builder.append(displayString);
			}

			// end date
			if (!TextUtils.isEmpty(event.getEndDate())) {

				// new line
				builder.append(TextUtils.isEmpty(builder.toString()) ? ""
						: "\n");

				// load the date
				String endDate = event.getEndDate();

				// format the end date
				String formattedEndDate = DateFormatter.format(endDate);

				// load the displayable string
				String displayString = getString(
						R.string.multievent_detail_end_date_x, formattedEndDate);

				// append the date
				builder.append(displayString);
			}
		}

		// append venue
		if (!TextUtils.isEmpty(event.getVenue())) {

			// new line
			builder.append(TextUtils.isEmpty(builder.toString()) ? "" : "\n");

			// add venue label
			builder.append(getString(R.string.venue) + ": " + event.getVenue());
		}

		// append location
		if (getResources().getBoolean(
				R.bool.CONFIG_multievent_main_show_city)) {

			// append location
			if (!TextUtils.isEmpty(event.getCity())) {

				// adds a new line
				builder.append(TextUtils.isEmpty(builder.toString()) ? "" : "\n");

				// loads the location message
				String location = getString(
						R.string.multievent_detail_location_x, event.getCity());

				// appends to the builder
				builder.append(location);
			}
		}

		// display only if non-empty
		if (!TextUtils.isEmpty(builder.toString())) {

			// add the heading
			ViewFactory.HeadingBuilder about_heading = ViewFactory
					.HeadingBuilder.withTextRes(getFragmentContext(),
							R.string.multievent_detail_heading_about);
			// Each line above is prefixed with a newline only when text already exists, so there
			// is no leading blank line. For example, a start date plus a venue gives two lines.
			// The heading appears only when at least one line was added.
			about_heading.setPrefix("multievent_");
			baseLayout.addView(about_heading.build());

			// add the further description
			View aboutView = ViewFactory.createTextBlock(getFragmentContext(),
					builder.toString(), 10);

			// fetch description
			TextView description = aboutView
					.findViewById(R.id.descriptionText);

			// load the text color of the about details section
			int textColor = ContextCompat.getColor(getContext(),
					R.color.multievent_details_row_title_textColor);

			// set the text color
			description.setTextColor(textColor);

			// add the section
			baseLayout.addView(aboutView);

		}

	}

	/**
	 * Add registration
	 */
	protected void addRegistration(LinearLayout baseLayout) {
		// exists?
		String pid = event.getPid();

		// does authentication?
		boolean hasAuthentication = needsAuthentication();

		// add the registration
		if (!hasAuthentication && !TextUtils.isEmpty(pid)
				&& !TextUtils.isEmpty(event.getRegistrationUrl())) {
			// add heading
			ViewFactory.HeadingBuilder registration_heading = ViewFactory
					.HeadingBuilder.withTextRes(getActivity(),
							R.string.multievent_detail_heading_registration);
			// Registration shows only when no authentication is needed and both a pid and a
			// registration URL exist.
			registration_heading.setPrefix("multievent_");
			baseLayout.addView(registration_heading.build());

			// load proper text
			boolean registered = isEventCached(pid);

			// registration button
			View registrationView;
			// The row text depends on whether the pid is in the cached events preference. The
			// "registered" row has no click action.
			if (!registered) {
				registrationView = ViewFactory.RowBuilder
						.withText(getFragmentContext(), getString(R.string.multievent_detail_register_to_attend))
						.build();
				registrationView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// load register url
						String registerUrl = event.getRegistrationUrl();
						// The URL is read again when the row is tapped.
						if (!TextUtils.isEmpty(registerUrl)) {

							// launch the url
							MainThread.launchUrl(
									getActivity(), registerUrl, false);
						}

					}
				});

			} else {
				registrationView = ViewFactory.RowBuilder
						.withText(getFragmentContext(), getString(R.string.multievent_detail_registered_to_attend))
						.build();
			}
			baseLayout.addView(registrationView);
		}
	}

	/**
	 * Add the website
	 */
	protected void addWebsite(LinearLayout baseLayout) {

		// load the website url
		final String url = event.getWebsiteUrl();
		// The website section appears only for a non-empty URL. The final copy is what the click
		// listener opens.
		if (!TextUtils.isEmpty(url)) {

			// add heading
			ViewFactory.HeadingBuilder url_heading = ViewFactory.HeadingBuilder.withTextRes(getFragmentContext(),
					R.string.multievent_detail_heading_website);
			url_heading.setPrefix("multievent_");
			baseLayout.addView(url_heading.build());

			// website button
			ViewFactory.RowBuilder url_btn = ViewFactory.RowBuilder.withTextRes(getFragmentContext(),
					R.string.multievent_detail_heading_visitwebsite);
			url_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// launch the url
					MainThread.openUrl(getActivity(), url);
				}
			});
			baseLayout.addView(url_btn.build());
		}
	}

	/**
	 * Create the passcode verification dialog
	 */
	public Dialog createPasscodeDialog(final String passcode) {

		// create the builder
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// load the view
		View signinView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_signin, null);

		// load the passcode view
		final TextView passcodeView = signinView
				.findViewById(R.id.txt_passcode);

		// set the view
		builder.setView(signinView)
				.setTitle(R.string.dialog_passcoce_required)
				.setPositiveButton(R.string.signin, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// verified by the passcode listener
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// create the dialog
		AlertDialog dialog = builder.create();

		// verify the passcode once shown
		dialog.setOnShowListener(new PasscodeDialogListener(this, dialog, passcodeView,
				passcode));

		// Verification is attached in the show listener, so the caller only needs to call show().
		return dialog;

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// init the presenter
		presenter = new MultiEventPresenterImpl(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// load the arguments
		Bundle extras = getArguments();

		// Without the event extra, event stays null and no login receiver is registered.
		// populateViews then adds nothing.
		if (extras != null
				&& extras
						.containsKey("com.selbero.azimov.fragments.PidDetails_F.EXTRA_PID_OBJ")) {

			// get the pid event
			event = (MultiEvent) extras
					.getSerializable("com.selbero.azimov.fragments.PidDetails_F.EXTRA_PID_OBJ");

			// load the title
			updateTitle();

			// load the inflator
			inflater = LayoutInflater.from(getActivity());

			// register for login events
			LocalBroadcastManager.getInstance(getFragmentContext()).registerReceiver(
					loginReceiver, new IntentFilter(
							"com.selbero.azimov.AttendeeAuthentication_Activity.INTENT_ACTION_LOGIN"));

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// load the layout resource
		return inflater.inflate(R.layout.fragment_pid_details, container, false);
	}

	@Override
	public void onDestroy() {

		// un-register for login events
		try {
			LocalBroadcastManager.getInstance(getFragmentContext()).unregisterReceiver(loginReceiver);
		} catch (IllegalArgumentException e) {
			// A failed unregister is only logged, so super.onDestroy still runs.
			Logger.error(
					"com.selbero.azimov.fragments.PidDetails_F",
					"onDestroy", e);
		}

		super.onDestroy();
	}

	/**
	 * Presents the event again after a login
	 */
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {

		// A login broadcast relaunches the event through the presenter.
		@Override
		public void onReceive(Context context, Intent intent) {

			// present
			presenter.launch(event);
		}
	};

	@Override
	protected void populateViews(Bundle args) {

		// activity exists?
		View rootView = getView();
		// Sections are added top to bottom in the order below. They are skipped while the
		// activity, the view or the event is missing.
		if (getActivity() != null && rootView != null && event != null) {

			// base layout of the details
			LinearLayout baseLayout = rootView
					.findViewById(R.id.base_layout);

			// add the header image
			addHeaderImage(baseLayout);

			// add the launch button
			addLaunchButton(baseLayout);

			// add the registration
			addRegistration(baseLayout);

			// add the about section
			addAboutSection(baseLayout);

			// add the website section
			addWebsite(baseLayout);

			// add further description
			addDescription(baseLayout);
		}
	}

	/**
	 * Add the launch button to the list
	 */
	protected void addLaunchButton(LinearLayout baseLayout) {

		// only events with status 0 or 1 get a launch button
		if (event.getStatus() > 1) {
			// Only status 0 or 1 gets a launch button. Any other status returns before anything is
			// inflated.
			return;
		} else if (event.getStatus() < 0) {
			return;
		}

		// inflate wrapper
		View detailsLaunchButtonWrapper = inflater
				.inflate(R.layout.multievent_detail_launch_btn_wrapper,
						baseLayout, false);

		// fetch the details button
		Button detailsLaunchButton = detailsLaunchButtonWrapper
				.findViewById(R.id.multievent_detail_launch_btn);

		// event not available yet
		if (event.getStatus() == 0 && !PreviewMode.getInstance().isEnabled()) {
			// Status 0 shows a disabled "coming soon" button unless preview mode is on. This check
			// comes before the authentication and passcode paths.
			detailsLaunchButton.setText(R.string.multievent_coming_soon);
			detailsLaunchButton.setEnabled(false);

		}
		// native authentication option - use new style
		else if (needsAuthentication()) {
			detailsLaunchButton.setText(R.string.pid_selector_custom_login_button);
			detailsLaunchButton.setAllCaps(true);
			detailsLaunchButton.setEnabled(true);
			detailsLaunchButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// perform authentication
					event.authenticate(getActivity(),
							new Runnable() {

								@Override
								public void run() {

									// on success
									registerEvent();
								}
							});
				}
			});

		}
		// standard passcode option - use old style
		else {
			detailsLaunchButton.setEnabled(true);

			// entry passcode set up?
			detailsLaunchButton.setOnClickListener(new View.OnClickListener() {

				// The passcode comes from "PASSCODE_<id>" and the flag from "auth<id>". For event
				// 42 these are "PASSCODE_42" and "auth42". Once the flag is true, the prompt is
				// skipped and the event registers directly.
				@Override
				public void onClick(View view) {

					// load the passcode
					String passcode = Settings.getString("PASSCODE_"
							+ event.getId());

					// passcode present and not yet entered?
					if (!TextUtils.isEmpty(passcode)
							&& !Preferences
									.getInstance()
									.getBoolean("auth"
											+ event.getId(), false)) {

						// create the passcode prompt
						createPasscodeDialog(passcode).show();

					} else {

						// on success
						registerEvent();
					}

				}
			});
		}

		// add the button to the layout
		baseLayout.addView(detailsLaunchButtonWrapper);
	}

	/**
	 * Supports end user checking if the current event is cached or not
	 */
	public static boolean isCurrentEventCached(Context context) {

		// current event
		String eventId = EventSelection.getEventId();

		// load the event data
		String pid = EventStore.getInstance(context).getPid(eventId);

		// send to is event cached
		return isEventCached(pid != null ? pid : "test");
	}

}
