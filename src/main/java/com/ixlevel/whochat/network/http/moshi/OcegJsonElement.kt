/*
 * Base type for the JSON wrappers: the is-checks test the runtime subclass, and asJsonObject
 * returns this cast to OcegJsonObject, or null for any other kind.
 */
package com.ixlevel.whochat.network.http.moshi

abstract class OcegJsonElement {

    val isJsonObject: Boolean
        get() = this is OcegJsonObject

    val isJsonArray: Boolean
        get() = this is OcegJsonArray

    val isJsonNull: Boolean
        get() = this is OcegJsonNull

    val isJsonPrimitive: Boolean
        get() = this is OcegJsonPrimitive

    fun asJsonObject(): OcegJsonObject? {
        if (isJsonObject){
                return (this as OcegJsonObject)

        }
        return null
    }

}
