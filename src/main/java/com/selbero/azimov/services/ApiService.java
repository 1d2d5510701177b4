/*
 * Builds one call to the events API, can add the signed-in attendee's id as a query parameter,
 * then fetches it through DefaultDownloadTask on a new thread. The downloaded JSON array is
 * written into the events table of EventDatabase in one transaction. The listener hears the
 * outcome on that download thread. Call applyCredentials and setListener before execute, because
 * execute reads the url and the listener as they stand at that moment.
 */
package com.selbero.azimov.services;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.selbero.azimov.Settings;
import com.selbero.azimov.data.UserProfile;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.listener.ServiceListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call to the events API. A URL that is only a path is on the server of the setting
 * API_base_url. Run as the event list service it stores the events it gets.
 */
public class ApiService {

  private final Context context;
  /**
   * Not final because applyCredentials rewrites it, so getUrl and getKey show the added parameter
   * once it is there.
   */
  private String url;
  private ServiceListener listener;

  private ApiService(Context context, String url) {
    this.context = context;
    this.url = url;
  }

  public static ApiService create(Context context, String url) {
    // A leading slash marks a path: with API_base_url set to B, "/events" becomes "B/events". Any
    // other text is kept as a full URL.
    return new ApiService(context, url.startsWith("/") ? Settings.getString("API_base_url", "") + url : url);
  }

  /** Adds the signed-in user's id to the call. */
  public void applyCredentials() {
    UserProfile profile = AccountService.getInstance().getProfile();
    if (profile != null) {
      // appendQueryParameter encodes the id and joins it with ? or & as the URL needs. Calling
      // this twice adds the parameter twice. With no profile the URL stays as it was.
      url = Uri.parse(url).buildUpon().appendQueryParameter("attendee_id", profile.getAttendeeId()).build().toString();
    }
  }

  public String getUrl() {
    return url;
  }

  /** What the fetches of this call are tracked under. */
  public String getKey() {
    // The key equals the URL, so calls with and without attendee_id are tracked apart.
    return url;
  }

  public void setListener(ServiceListener listener) {
    this.listener = listener;
  }

  /** Fetches the events on a thread of its own, stores them and tells the listener. */
  public void execute() {
    new Thread(new DefaultDownloadTask(context, url, new DownloadTask.Listener() {
      @Override
      public void onSuccess(String content, String eTag) {
        try {
          // A body that is not a JSON array, or a row that store rejects, ends in onResult(false).
          // The ETag is not used.
          store(new JSONArray(content));
        } catch (JSONException e) {
          listener.onResult(false, null, false);
          return;
        }
        listener.onResult(true, content, false);
      }

      @Override
      public void onError(String error) {
        listener.onResult(false, null, false);
      }
    })).start();
  }

  private void store(JSONArray events) throws JSONException {
    SQLiteDatabase db = EventDatabase.getInstance(context).getWritableDatabase();
    // One transaction: a JSONException on any row skips setTransactionSuccessful, so
    // endTransaction rolls back and none of the events are kept.
    db.beginTransaction();
    try {
      for (int i = 0; i < events.length(); i++) {
        JSONObject event = events.getJSONObject(i);
        ContentValues values = new ContentValues();
        // id is required, since getString throws without it; the opt getters give "" or 0 for
        // missing fields. With CONFLICT_REPLACE, an event already stored under this id is replaced
        // whole.
        values.put("_id", event.getString("id"));
        values.put("pid", event.optString("pid"));
        values.put("name", event.optString("name"));
        values.put("image_url", event.optString("thumb_url"));
        values.put("time_start", event.optLong("time_start"));
        values.put("time_end", event.optLong("time_end"));
        values.put("category_id", event.optLong("category_id"));
        // Coordinates are stored only when latitude is present, and longitude is then required
        // too.
        if (event.has("latitude")) {
          values.put("latitude", event.getDouble("latitude"));
          values.put("longitude", event.getDouble("longitude"));
        }
        values.put("data", event.toString());
        db.insertWithOnConflict("events", null, values, SQLiteDatabase.CONFLICT_REPLACE);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }
}
