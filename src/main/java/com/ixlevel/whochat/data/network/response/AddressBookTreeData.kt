/*
 * Describes an address-book tree node whose nested structures recursively repeat the same shape.
 */
package com.ixlevel.whochat.data.network.response

data class AddressBookTreeData(
    val children: List<String>?,
    val manageIds: List<String>?,
    val name: String,
    val icon: String?,
    val parentId: String,
    val spaceId: String,
    val structureId: String,
    val structureType: String?,
    val structures: MutableList<Structure>?
) {
    /**
     * Its structures list holds further Structure nodes; supportAreaFlag defaults to null.
     */
    data class Structure(
        val children: List<String>?,
        val manageIds: List<String>?,
        val name: String,
        val icon: String?,
        val parentId: String,
        val spaceId: String,
        val structureId: String,
        val structureType: String?,
        val supportAreaFlag: Int? = null,
        val structures: MutableList<Structure>?
    ) {

        /**
         * Declared in the body, so equals, hashCode, copy and toString ignore it; starts false.
         */
        var isMainStructure: Boolean = false
    }
}
