/*
 * Parses a string into a JSONObject, returning null for null, empty or malformed input.
 */
package app.extensions

import org.json.JSONObject

fun String?.parseJson(): JSONObject? {
  val str = this
  if (JSONObject.NULL == str || str.isNullOrEmpty()) return null

  return try {
    JSONObject(str)
  } catch (e: Exception) {
    e.printStackTrace()
    null
  }
}
