/*
 * Moshi adapter that turns a decoded JSON value into an OcegJsonElement and back. fromJson sorts
 * the value by runtime type: org.json objects and arrays are wrapped directly, Maps and Lists are
 * first copied into a JSONObject or JSONArray, scalars become OcegJsonPrimitive, and anything else
 * becomes the shared OcegJsonNull.INSTANCE.
 */
package com.ixlevel.whochat.network.http.moshi

import org.json.JSONArray
import org.json.JSONObject
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

internal class OcegJsonElementAdapter {
    private val PRIMITIVE_TYPES = arrayOf(
        Int::class.java,
        Long::class.java,
        Short::class.java,
        Float::class.java,
        Double::class.java,
        Byte::class.java,
        Boolean::class.java,
        Char::class.java,
        Int::class.java,
        Long::class.java,
        Short::class.java,
        Float::class.java,
        Double::class.java,
        Byte::class.java,
        Boolean::class.java,
        Char::class.java
    )

    @FromJson
    fun fromJson(json: Any): OcegJsonElement {
        // Example: the body {"a":1} read as Any arrives as a Map, is copied into a JSONObject and
        // wrapped as OcegJsonObject; a bare number lands in the Number branch.
        return when (json) {
            is JSONObject -> OcegJsonObject(json)
            is JSONArray -> OcegJsonArray(json)
            is Map<*, *> -> OcegJsonObject(JSONObject(json))
            is List<*> -> OcegJsonArray(JSONArray(json))
            is Boolean -> OcegJsonPrimitive(json)
            is String -> OcegJsonPrimitive(json)
            is Char -> OcegJsonPrimitive(json)
            is Number -> OcegJsonPrimitive(json)
            else -> OcegJsonNull.INSTANCE
        }
    }

    /**
     * Elements of any other kind, such as OcegJsonNull, are written as a fresh plain Any().
     */
    @ToJson
    fun toJson(element: OcegJsonElement): Any {
        // Objects and arrays are written as the JSON text of the value they wrap. Primitives are
        // returned as the wrapper itself.
        return when (element) {
            is OcegJsonObject -> element.value.toString()
            is OcegJsonArray -> element.value.toString()
            is OcegJsonPrimitive -> element
            else -> Any()
        }
    }

}
