/*
 * Holds the blobUrl returned by the map-body image upload.
 */
package com.ixlevel.whochat.network.http.api

data class Data(
    val blobUrl: String
)
