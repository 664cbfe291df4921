/*
 * Moshi adapter methods for JSONObject values qualified with JsonText; reading and writing both
 * hand back the same object unchanged.
 */
package com.ixlevel.whochat.network.http.moshi

import org.json.JSONObject
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class JsonTextAdapter {
    @JsonText
    @FromJson
    public fun fromJson(value: JSONObject): JSONObject {
        return value
    }

    @ToJson
    public fun toJson(@JsonText value: JSONObject): JSONObject {
        return value
    }
}
