package com.ixlevel.whochat.network.http.moshi

import org.json.JSONObject
import vb.b_2
import vb.i_2

/**
 * Both directions return the same JSONObject instance, unchanged.
 */
class JsonTextAdapter {
    @JsonText
    @b_2
    public fun fromJson(value: JSONObject): JSONObject {
        return value
    }

    @i_2
    public fun toJson(@JsonText value: JSONObject): JSONObject {
        return value
    }
}
