/*
 * Parses a string into a JSONObject and returns an empty object instead of throwing when the text
 * is not valid JSON.
 */
package app.data.ext

import org.json.JSONException
import org.json.JSONObject

fun String.toJSONObject(): JSONObject {
  return try {
    JSONObject(this)
  } catch (e: JSONException) {
    JSONObject()
  }
}
