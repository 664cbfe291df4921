/*
 * Parses a nullable string into a JSONObject and returns null for null, JSONObject.NULL, empty or
 * malformed input, printing the parse exception.
 */
package com.garbetra.base.utils

import org.json.JSONObject

fun String?.toJSONObject(): JSONObject? {
    if (JSONObject.NULL == this) {
        return null
    }
    if (this == null || this.isEmpty()) {
        return null
    }

    return try {
        JSONObject(this)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
