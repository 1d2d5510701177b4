/*
 * A content row whose images column holds JSON text that maps keys to file names.
 */
package com.selbero.azimov.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A row of the content, with the names of its images by key (a JSON object).
 */
public class Record {

  protected String images;

  /** The file name of the record's image under the key, null when it has none. */
  public String getImageName(String key) {
    try {
      // Example: with images {"thumb":"a.png"}, key "thumb" gives "a.png" and key "header" gives
      // null. Text that cannot be parsed also gives null.
      return images == null ? null : new JSONObject(images).optString(key, null);
    } catch (JSONException e) {
      return null;
    }
  }
}
