/*
 * Models a chain of structures linked through userStructure and derives slash-joined name and id
 * paths from this node down, plus the name of the deepest node.
 */
package com.ixlevel.whochat.data.network.response

data class UserStructure (
    val parentId: String ,
    val name : String ,
    val spaceId: String ,
    val structureId: String ,
    val userStructure: UserStructure?
){
    private fun findLastStructure(): UserStructure{
        return userStructure?.findLastStructure() ?: this
    }

    /**
     * Recurses down the chain; for example, A holding B holding C gives "A/B/C", and a node with
     * null userStructure gives only its own name.
     */
    val deepAbsoluteNamePath: String get() {
        val path =  userStructure?.deepAbsoluteNamePath?.let { "/$it" }
        return path?.let {
            "$name$it"
        } ?: name
    }

    fun getDeepAbsoluteStructureIdPath(): String {
        val path =  userStructure?.getDeepAbsoluteStructureIdPath()?.let { "/$it" }
        return path?.let {
            "$structureId$it"
        } ?: structureId
    }

    val lastStructureName: String
        get() = findLastStructure().name
}
