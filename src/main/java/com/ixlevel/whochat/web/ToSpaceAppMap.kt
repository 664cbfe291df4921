/*
 * Builds a spaceId and appId string map from a JSON request, returning null when either key is
 * absent.
 */
package com.ixlevel.whochat.web

import org.json.JSONObject

val ToSpaceAppMap = { request: JSONObject ->
    val spaceId = request.opt("spaceId")?.toString()
    val appId = request.opt("appId")?.toString()
    spaceId?.let {
        appId?.let {
            mapOf(
                "spaceId" to spaceId,
                "appId" to appId
            )
        }
    }
}
