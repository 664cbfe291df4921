/*
 * Describes a structure node that points to at most one nested structure, and builds
 * slash-separated paths by walking down that chain.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class UserStructure(
    val parentId: String,
    val name: String,
    val spaceId: String,
    val structureId: String,
    val userStructure: UserStructure?
) {
    /**
     * Recurses into the nested structure, so names A, then B, then C give "A/B/C"; a node with no
     * nested structure returns just its name.
     */
    fun getDeepAbsoluteNamePath(): String {
        val deepAbsoluteNamePath = userStructure?.let { "/${it.getDeepAbsoluteNamePath()}" }

        return deepAbsoluteNamePath
            ?.let { "$name$it" }
            ?: name
    }

    /**
     * Same walk as the name path but joins structureId values, so ids 7 then 9 give "7/9".
     */
    fun getDeepAbsoluteStructureIdPath(): String {
        val deepAbsoluteNamePath = userStructure?.let { "/${it.getDeepAbsoluteStructureIdPath()}" }

        return deepAbsoluteNamePath
            ?.let { "$structureId$it" }
            ?: structureId
    }
}
