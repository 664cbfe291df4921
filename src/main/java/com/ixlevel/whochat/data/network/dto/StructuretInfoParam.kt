/*
 * Request parameters naming a space and, optionally, a structure in it.
 */
package com.ixlevel.whochat.data.network.dto

data class StructuretInfoParam(
    val spaceId: String,
    val structureId: String? = null,
)
