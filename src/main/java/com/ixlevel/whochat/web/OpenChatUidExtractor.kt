/*
 * Exposes uid extraction from a JSON request as a plain function; invoke simply delegates to
 * extractUid.
 */
package com.ixlevel.whochat.web

import org.json.JSONObject

object OpenChatUidExtractor : (JSONObject) -> String {
    fun extractUid(request: JSONObject): String = request.optString("uid")
    override fun invoke(
        p1: JSONObject
    ): String {
        return extractUid(p1)
    }
}
