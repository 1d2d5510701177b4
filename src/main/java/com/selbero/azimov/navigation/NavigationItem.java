/*
 * A navigation target: a Uri whose path picks the route and whose query parameters carry the
 * title, key, ids and other values, plus an optional Bundle of arguments for values that do not
 * fit in the Uri.
 */
package com.selbero.azimov.navigation;

import android.net.Uri;
import android.os.Bundle;

/**
 * An address in the app: a route path and its query parameters.
 */
public class NavigationItem {

  private Uri uri;
  private Bundle arguments;

  public NavigationItem(Uri uri) {
    this.uri = uri;
  }

  public NavigationItem(String path) {
    this(Uri.parse(path));
  }

  public NavigationItem setKey(String key) {
    // Returns this so calls can be chained. The key is appended to the existing query rather than
    // replacing it.
    uri = uri.buildUpon().appendQueryParameter("key", key).build();
    return this;
  }

  public Uri getUri() {
    return uri;
  }

  public Bundle getArguments() {
    return arguments;
  }

  public void setArguments(Bundle arguments) {
    this.arguments = arguments;
  }

  public CharSequence getTitle() {
    return uri.getQueryParameter("title");
  }

  public String getMessage() {
    return uri.getQueryParameter("message");
  }

  public String getEventListId() {
    return uri.getQueryParameter("event_list_id");
  }

  public String getItemKey() {
    return uri.getQueryParameter("key");
  }

  public String getFilename() {
    return uri.getQueryParameter("filename");
  }

  /** The "id" parameter, or else the last path segment. */
  public String getId() {
    String id = uri.getQueryParameter("id");
    // Example: "/venue/42" gives "42", while "/venue/42?id=7" gives "7".
    return id != null ? id : uri.getLastPathSegment();
  }
}
