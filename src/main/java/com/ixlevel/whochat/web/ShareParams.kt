/*
 * Builds share arguments from JSON. shareType is a JSON-encoded string array parsed by JsonUtils,
 * and the other string fields fill a ShareMomentMessage.
 */
package com.ixlevel.whochat.web

import com.garbetra.imcore.message.model.ShareMomentMessage
import json.JsonUtils
import org.json.JSONObject

object ShareParams : (JSONObject) -> Map<String, Any?> {
    override fun invoke(data: JSONObject): Map<String, Any?> {
        val shareTypeJson = data.optString("shareType")
        val shareType = JsonUtils.fromJson(shareTypeJson, Array<String>::class.java)

        val url = data.optString("url")
        val coverImage = data.optString("coverImage")
        val title = data.optString("title")
        val author = data.optString("author")
        val authorIcon = data.optString("authorIcon")
        // optString turns missing fields into empty strings, and url fills two constructor slots.
        val shareBean = ShareMomentMessage(
            null,
            author,
            authorIcon,
            url,
            url,
            title,
            coverImage
        )

        return mapOf("shareType" to shareType, "shareBean" to shareBean)
    }
}
