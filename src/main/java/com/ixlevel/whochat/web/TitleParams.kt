/*
 * Returns the title in a map, or null when it is absent or empty.
 */
package com.ixlevel.whochat.web

import org.json.JSONObject

object TitleParams : (JSONObject) -> Map<String, Any>? {
    override fun invoke(data: JSONObject): Map<String, Any>? {
        val title = data.optString("title") ?: ""
        if (title.isEmpty()) return null

        return mapOf("title" to title)
    }
}
