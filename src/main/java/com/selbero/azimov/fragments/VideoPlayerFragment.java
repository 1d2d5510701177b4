package com.selbero.azimov.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;

/**
 * Class handles launching video view for video urls
 */
public class VideoPlayerFragment extends BaseFragment {

	// video view
	private VideoView videoView;

	// video URL
	private String videoUrl;

	// completion
	private MediaPlayer.OnCompletionListener completionListener;

	/**
	 * Hides/show loading
	 */
	private void setLoading(boolean isLoading) {

		// loads the root view
		View rootView = getView();
		// Does nothing once the view is gone, for example when the prepared callback arrives after
		// the view was destroyed.
		if (rootView != null) {

			// activity progress
			View activityProgress = rootView.findViewById(R.id.loading);
			activityProgress
					.setVisibility(isLoading ? View.VISIBLE : View.GONE);

		}

	}

	/**
	 * Starts the video url
	 */
	protected void startVideo() {

		// create the uri for the url
		Uri uri = Uri.parse(videoUrl);

		// create a media controller
		MediaController controller = new MediaController(videoView.getContext());

		// links to the video view
		controller.setAnchorView(videoView);

		// add to the player
		videoView.setMediaController(controller);

		// set the player uri
		videoView.setVideoURI(uri);

		// sets the listener
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer player) {

				// hide
				setLoading(false);
			}
		});

		// focus the view
		videoView.requestFocus();

		// listen for completion for the activity
		if (getActivity() instanceof MediaPlayer.OnCompletionListener) {
			// An activity that listens for completion takes precedence. The fragment's own
			// completionListener is used only when the activity is not a listener.
			videoView
					.setOnCompletionListener((MediaPlayer.OnCompletionListener) getActivity());
		}
		// fragment completion listener?
		else if (completionListener != null) {
			videoView.setOnCompletionListener(completionListener);
		}

		// initial display
		setLoading(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// loads the inflater
		return inflater.inflate(R.layout.videoplayer, container,
				false);

	}

	@Override
	public void onPause() {
		super.onPause();

		// pause
		if (videoView != null) {
			// Pauses playback while the fragment is not visible. onResume starts it again.
			videoView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// start if paused
		if (videoView != null) {
			// Also starts playback on the first resume after onViewCreated has set the URI.
			videoView.start();
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// get the layout
		videoView = view.findViewById(R.id.surface_view);

		// create the url
		if (!TextUtils.isEmpty(getScreen().getFilename())) {

			// filename
			videoUrl = "android.resource://"
					+ Controller.getAppContext().getPackageName()
					+ "/raw/" + getScreen().getFilename();
		}

		// start the video, if there is one
		if (videoUrl != null) {
			startVideo();
		}

	}

	@Override
	protected boolean showsLoadingIndicator() {
		// The fragment shows its own R.id.loading view through setLoading, so the base indicator
		// is turned off.
		return false;
	}
}
