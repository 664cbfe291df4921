/*
 * Wraps a JSONObject so it can travel as an OcegJsonElement.
 */
package com.ixlevel.whochat.network.http.moshi

import org.json.JSONObject

class OcegJsonObject(val value: JSONObject) : OcegJsonElement()
