/*
 * Wraps a JSONArray so it can travel as an OcegJsonElement.
 */
package com.ixlevel.whochat.network.http.moshi

import org.json.JSONArray

class OcegJsonArray(val value: JSONArray) : OcegJsonElement()
