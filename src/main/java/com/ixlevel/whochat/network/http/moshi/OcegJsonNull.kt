/*
 * Marks a JSON value of no recognised kind; the adapter reuses INSTANCE.
 */
package com.ixlevel.whochat.network.http.moshi

class OcegJsonNull : OcegJsonElement() {

    companion object {
        val INSTANCE = OcegJsonNull()
    }

}
