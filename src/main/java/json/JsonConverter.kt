package json

import org.json.JSONObject

class JsonConverter {
    fun toJsonString(value: JSONObject): String {
        // org.json toString() with no indent argument gives compact single-line text.
        return value.toString()
    }

    fun fromJsonString(json: String): JSONObject? {
        return JSONObject(json)
    }
}
