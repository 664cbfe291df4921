/*
 * Wraps org.json to turn a JSONObject into text and parse text back, giving null on malformed
 * input.
 */
package json

import org.json.JSONException
import org.json.JSONObject

class JsonConverter {
    fun toJsonString(value: JSONObject): String {
        return value.toString()
    }

    fun fromJsonString(json: String): JSONObject? {
        return try {
            JSONObject(json)
        } catch (e: JSONException) {
            null
        }
    }
}
