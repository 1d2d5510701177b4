/*
 * Reads a list screen's category and show-all options from the query parameters of its Uri.
 */
package com.selbero.azimov.arguments;

import android.net.Uri;

/**
 * The arguments of a list screen, read from its navigation Uri: category_id, category_serial and
 * show_all.
 */
public class ListArguments {

  private final Uri uri;

  public ListArguments(Uri uri) {
    this.uri = uri;
  }

  /** -1 when not given. */
  public long getCategoryId() {
    String id = uri.getQueryParameter("category_id");
    // A value that is not a number throws NumberFormatException.
    return id != null ? Long.parseLong(id) : -1;
  }

  public String getCategorySerial() {
    return uri.getQueryParameter("category_serial");
  }

  public boolean isShowAll() {
    // Only "false" or "0" count as false; any other value given counts as true.
    return uri.getBooleanQueryParameter("show_all", false);
  }
}
