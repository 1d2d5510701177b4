/*
 * Shows the signed-in user's events in two sections, upcoming and attended, read from
 * EventDatabase using a list of event ids cached in the PREF_CACHE_MY_EVENTS preference. onResume
 * picks the path: without sign-in it clears both lists and asks for authentication. Otherwise it
 * shows any cached ids, then either refreshes an expired session or downloads the list at once.
 * The download runs on its own thread. downloadListener saves the ETag with an expiry, rewrites
 * the id cache through onDataReady and posts showEvents to the UI thread, while the shared state
 * field drives updateStatusIndicator.
 */
package com.selbero.azimov.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.selbero.azimov.Controller;
import com.selbero.azimov.LoginActivity;
import com.selbero.azimov.R;
import com.selbero.azimov.data.Preferences;
import com.selbero.azimov.data.db.CacheManager;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.services.ApiService;
import com.selbero.azimov.services.DefaultDownloadTask;
import com.selbero.azimov.services.DownloadTask;
import com.selbero.azimov.services.SessionRefresher;
import com.selbero.azimov.services.SessionStore;
import com.selbero.azimov.util.CursorUtil;
import com.selbero.azimov.util.Logger;
import com.selbero.azimov.util.MainThread;
import com.selbero.azimov.util.Network;

import com.commonsware.cwac.merge.MergeAdapter;
import com.squareup.otto.Subscribe;

import lib.platform.config.AppConfig;
import lib.platform.jobs.JobManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * My events picker
 */
public class MyEventsPicker extends AbsMultiEventPicker {

  /**
   * Both adapters are created in prepareQuery and must exist before clearAdapters or showEvents
   * touch them.
   */
  private EventCursorAdapter upcomingAdapter;
  private EventCursorAdapter attendedAdapter;

  /**
   * Built in initClickListener, so fetchEvents needs that to have run first or tasks receive a
   * null listener.
   */
  private DownloadTask.Listener downloadListener;

  @Override
  protected void initContent() {
    initClickListener();
    loadCursor(getActivity());
  }

  @Override
  public void prepareQuery(Context context, MergeAdapter mergeAdapter) {
    // create upcoming list
    upcomingAdapter =
        new EventCursorAdapter(
            context,
            R.layout.row_2lines,
            getString(R.string.multievent_picker_upcoming_events),
            null,
            itemClickListener);

    mergeAdapter.addAdapter(upcomingAdapter);

    // create attended list
    attendedAdapter =
        new EventCursorAdapter(
            context,
            R.layout.row_2lines,
            getString(R.string.multievent_picker_attended_events),
            null,
            itemClickListener);

    mergeAdapter.addAdapter(attendedAdapter);
  }

  @Override
  protected ApiService getEventService() {
    ApiService service = ApiService.create(Controller.getAppContext(), getString(R.string.API_myevents_url));
    // Adds the user's credentials to the request; refreshSession calls this method again after a
    // successful refresh, so the new session's credentials are applied.
    service.applyCredentials();
    return service;
  }

  private void clearAdapters() {
    // Detaches each cursor from its adapter and closes the one it replaced.
    CursorUtil.close(upcomingAdapter.swapCursor(null));
    CursorUtil.close(attendedAdapter.swapCursor(null));
  }

  @Override
  protected void initClickListener() {
    super.initClickListener();

    downloadListener =
        new DownloadTask.Listener() {
          @Override
          public void onSuccess(final String content, String eTag) {
            final Activity activity = getActivity();
            if (activity == null) {
              return;
            }

            // store the cache entry for 'myevents'
            int expiresMins = AppConfig.getMyEventsCacheMinutes();
            // The configured minutes are turned into seconds, so a setting of 30 becomes 1800.
            CacheManager
                .getInstance(activity)
                .saveETag(eTag, expiresMins * 60);

            // Store the data
            onDataReady(activity, content);
            // Storing the data can outlast the fragment, so attachment and the activity are
            // checked again before touching the UI.
            if (isDetached()) {
              return;
            }
            final Activity fragmentActivity = getActivity();
            if (fragmentActivity == null) {
              return;
            }
            // The task runs on its own thread, so the list update is posted to the UI thread.
            fragmentActivity.runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    showEvents(fragmentActivity.getApplicationContext());
                  }
                });
          }

          @Override
          public void onError(String error) {
            if (isDetached()) {
              return;
            }
            final Activity activity = getActivity();
            if (activity == null) {
              return;
            }
            activity.runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    // Only a load in progress becomes a failure; a SUCCESS reached from cached ids
                    // stays on screen.
                    if (state == LoadState.LOADING) {
                      state = LoadState.FAILED;
                      updateStatusIndicator();
                    }
                  }
                });
          }
        };
  }

  /**
   * {@inheritDoc}
   *
   * <p>
   * Override the empty status indicator
   */
  @Override
  protected void updateStatusIndicator() {
    super.updateStatusIndicator();

    // getString throws IllegalStateException when the fragment is not attached; the message update
    // is then skipped and logged.
    try {
      switch (state) {
        case EMPTY:
          emptyLayout.setVisibility(View.VISIBLE);
          extraButton.setVisibility(View.INVISIBLE);
          emptyText.setText(getString(R.string.multievent_picker_no_my_event_msg));
          break;
        default:
          break;
      }
    } catch (IllegalStateException e) {
      Logger.log(this, "updateStatusIndicator", e);
    }
  }

  /**
   * Returns the session's expiry as epoch milliseconds, which onResume compares with
   * System.currentTimeMillis; SSO and token logins keep separate expiries.
   */
  private long getCacheExpiry() {
    long timeMs;
    if (AppConfig.isSsoEnabled()) {
      timeMs = SessionStore.getSsoExpiry();
    } else {
      timeMs = SessionStore.getTokenExpiry(Controller.getAppContext());
    }

    return timeMs;
  }

  /**
   * Signed in means a token is stored for whichever login mode the configuration selects.
   */
  private boolean isLoggedIn() {
    boolean tokenKnown;
    if (AppConfig.isSsoEnabled()) {
      tokenKnown = SessionStore.hasSsoToken();
    } else {
      tokenKnown = SessionStore.hasToken();
    }

    return tokenKnown;
  }

  @Override
  public void onResume() {
    super.onResume();

    final ApiService service = getEventService();
    final Context context = getActivity();

    if (!isLoggedIn()) {
      // Empties both lists and closes their cursors before the screen asks for sign-in.
      clearAdapters();
      state = LoadState.AUTH_REQUIRED;
    } else {
      // Set as loading
      if (state == LoadState.AUTH_REQUIRED) {
        // Only AUTH_REQUIRED is moved to LOADING; any other state is kept until the next result.
        state = LoadState.LOADING;
      }

      // Check to make sure we have a network connection if we need to pull events
      if (Network.isOnline()) {
        if (Preferences.getInstance().contains(PREF_CACHE_MY_EVENTS)) {
          // Cached ids are shown at once while a fresh list is fetched or the session is
          // refreshed.
          showEvents(context);
        }

        long expiryTimeMs = getCacheExpiry();
        // With an expired session, the fetch happens in refreshSession's callback; otherwise it
        // starts now with the current credentials.
        if (System.currentTimeMillis() > expiryTimeMs) {
          refreshSession();
        } else {
          fetchEvents(service);
        }
      } else {
        // Offline, the cached ids are all there is, and without them the load fails.
        if (!Preferences.getInstance().contains(PREF_CACHE_MY_EVENTS)) {
          // No internet and no cache
          state = LoadState.FAILED;
          updateStatusIndicator();
        } else {
          showEvents(context);
        }
      }
    }
    // Runs on every path, including AUTH_REQUIRED, which does not update the indicator itself.
    updateStatusIndicator();
  }

  @Override
  public boolean usesBus() {
    return true;
  }

  /** The refreshed events are shown to a signed-in user. */
  @Subscribe
  public void onRefreshed(JobManager.RefreshedEvent event) {
    // Redraws from the cached ids only; no download is started here.
    if (isLoggedIn()) {
      showEvents(getActivity());
    }
  }

  private void refreshSession() {
    SessionRefresher.refresh(getActivity(), new SessionRefresher.Callback() {
      @Override
      public void onComplete(final boolean success, final int errorCode) {
        // The callback can arrive after the screen has closed, in which case nothing is done.
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }

        MainThread.run(getActivity(), new Runnable() {
          @Override
          public void run() {
            if (success) {
              fetchEvents(getEventService());
            } else {
              // Show error message
              if (state == LoadState.LOADING) {
                state = LoadState.FAILED;
                updateStatusIndicator();
              }

              // User is no longer valid, go to the login page
              if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
              }
            }
          }
        });
      }
    });
  }

  @Override
  public void showEvents(Context context) {
    if (isDetached()) {
      return;
    }

    // show events from db
    if (Preferences.getInstance().contains(PREF_CACHE_MY_EVENTS)) {
      // The value has the form "(id1,id2,...)" that onDataReady writes and the database queries
      // receive; the "()" default does not apply here because contains was checked first.
      String myEventIds = Preferences.getInstance().getString(PREF_CACHE_MY_EVENTS, "()");
      // Upcoming events are ordered oldest first; attended events newest first. The cursors they
      // replace are closed.
      Cursor upcomingEvents = EventDatabase.getInstance(context).getUpcomingEvents(myEventIds, "time_start");
      Cursor attendedEvents = EventDatabase.getInstance(context).getAttendedEvents(myEventIds, "time_start DESC");
      CursorUtil.close(upcomingAdapter.swapCursor(upcomingEvents));
      CursorUtil.close(attendedAdapter.swapCursor(attendedEvents));
      // The screen is EMPTY only when both sections have no rows; one non-empty section is enough
      // for SUCCESS.
      if (upcomingAdapter.getCount() <= 0 && attendedAdapter.getCount() <= 0) {
        state = LoadState.EMPTY;
      } else {
        state = LoadState.SUCCESS;
      }
      updateStatusIndicator();
    }
  }

  /**
   * Preference key for the cached id list that onDataReady writes and onResume and showEvents
   * check.
   */
  final static public String PREF_CACHE_MY_EVENTS = "PREF_CACHE_MY_EVENTS";

  @Override
  public void onDataReady(Context context, String data) {
    // convert to string and store the list of event IDs
    String eventIds = "";
    try {
      // Example: [{"EventID":"12"},{"EventID":"40"}] becomes "(12,40)", and an empty array becomes
      // "()".
      JSONArray events = new JSONArray(data);
      for (int i = 0; i < events.length(); i++) {
        JSONObject object = events.getJSONObject(i);
        if (eventIds.length() > 0) {
          eventIds += ",";
        }
        eventIds += object.getString("EventID");
      }
    } catch (JSONException e) {
      // On a parse error, the ids gathered before it are still stored; a body that is not a JSON
      // array stores "()".
      Logger.log(this, "refreshCache", e);
    }
    Preferences.getInstance().putString(PREF_CACHE_MY_EVENTS, "(" + eventIds + ")");
  }

  @Override
  protected void fetchEvents(ApiService service) {
    String url = service.getUrl();

    DownloadTask task = null;

    // a custom download task class may be configured
    Class<? extends DownloadTask> taskClass = AppConfig.getDownloadTaskClass();
    // Without a configured class the default task is used; a configured class needs a public
    // (Context, String, DownloadTask.Listener) constructor, or nothing is fetched.
    if (taskClass == null) {
      task = new DefaultDownloadTask(getActivity(), url, downloadListener);
    } else {
      Constructor<? extends DownloadTask> constructor = null;
      try {
        constructor = taskClass.getConstructor(
            Context.class,
            String.class,
            DownloadTask.Listener.class);
      } catch (NoSuchMethodException e) {
        Logger.error(this, "downloadCatalog", e);
        return;
      }

      try {
        task = constructor.newInstance(getActivity(), url, downloadListener);
      } catch (java.lang.InstantiationException e) {
        Logger.error(this, "downloadCatalog", e);
      } catch (IllegalAccessException e) {
        Logger.error(this, "downloadCatalog", e);
      } catch (InvocationTargetException e) {
        Logger.error(this, "downloadCatalog", e);
      }
    }

    // Any instantiation failure leaves task null, and no request is made.
    if (task == null) {
      return;
    }

    // The task runs off the UI thread, and its outcome comes back through downloadListener.
    Thread thread = new Thread(task);
    thread.start();
  }
}
