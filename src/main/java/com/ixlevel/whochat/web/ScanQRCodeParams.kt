/*
 * Converts scan-request JSON into the appDisposal flag, which is false when absent, and a numeric
 * scanType.
 */
package com.ixlevel.whochat.web

import org.json.JSONObject

object ScanQRCodeParams : (JSONObject) -> Map<String, Any> {
    override fun invoke(data: JSONObject): Map<String, Any> {
        val appDisposal = data.optBoolean("appDisposal")
        val scanType = data.optJSONArray("scanType")?.let {
            // A single "barCode" entry gives 1 and any other single entry gives 2. An empty,
            // multi-entry or missing array gives 0.
            if (it.length() == 1) {
                if (it.get(0) == "barCode") 1 else 2
            } else {
                0
            }
        } ?: 0

        return mapOf("appDisposal" to appDisposal, "scanType" to scanType)
    }
}
