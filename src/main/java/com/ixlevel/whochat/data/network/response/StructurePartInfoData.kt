/*
 * Plain holder of five nullable values, each defaulting to null.
 */
package com.ixlevel.whochat.data.network.response

data class StructurePartInfoData(
    val total: Int? = null,
    val spaceId: String? = null,
    val structureId: String? = null,
    val parentId: String? = null,
    val name: String? = null,
)
