/*
 * Builds an event from the current row of an events cursor. The JSON text in the "data" column
 * goes to the MultiEvent parser, and the "image_url" column is kept beside it.
 */
package com.selbero.azimov.model;

import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event of the current row of an events cursor.
 */
public class CursorMultiEvent extends MultiEvent {

  private final String imageUrl;

  public CursorMultiEvent(Cursor cursor) {
    super(parse(cursor.getString(cursor.getColumnIndexOrThrow("data"))));
    imageUrl = cursor.getString(cursor.getColumnIndexOrThrow("image_url"));
  }

  /**
   * Text that is not a JSON object becomes an empty object, so the event is still built, with
   * every field null, 0 or false.
   */
  private static JSONObject parse(String data) {
    try {
      return new JSONObject(data);
    } catch (JSONException e) {
      return new JSONObject();
    }
  }

  public String getImageUrl() {
    return imageUrl;
  }
}
