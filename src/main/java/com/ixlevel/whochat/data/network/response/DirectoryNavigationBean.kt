/*
 * Models one level of directory navigation as a type code plus a payload. Each builder pairs one
 * type with its own payload class. The structures property reads the payload back by type and
 * returns its sub-structures.
 */
package com.ixlevel.whochat.data.network.response

/**
 * The constructor is private so only the builders create instances, keeping type and payload
 * matched. Because the type is a var, setting it to a type the payload does not match makes
 * structures null.
 */
class DirectoryNavigationBean private constructor(
    var structureTypeInView: Int,
    val data: Any?
) {

    val structures: List<AddressBookTreeData.Structure>?
        get() = when (structureTypeInView) {
            // The root payload has no structures field, so the root level always yields null.
            StructureTypeRoot -> null

            StructureTypeHome -> when (data) {
                is DirNaviHomeData -> data.data?.structures
                else -> null
            }

            // For example, buildSubDirData(s) yields s.structures.
            StructureTypeSub -> when (data) {
                is AddressBookTreeData.Structure -> data.structures
                else -> null
            }

            else -> null
        }

    companion object {
        const val StructureTypeRoot = 1
        const val StructureTypeHome = 2
        const val StructureTypeSub = 3

        fun buildRootData(
            name: String,
            child: List<AddressBookTreeData>
        ): DirectoryNavigationBean {
            return DirectoryNavigationBean(
                StructureTypeRoot,
                DirNaviRootData(name, child)
            )
        }

        fun buildHomeData(addressBookTreeData: AddressBookTreeData): DirectoryNavigationBean {
            return DirectoryNavigationBean(
                StructureTypeHome,
                DirNaviHomeData(addressBookTreeData)
            )
        }

        fun buildSubDirData(structure: AddressBookTreeData.Structure): DirectoryNavigationBean {
            return DirectoryNavigationBean(
                StructureTypeSub,
                structure
            )
        }
    }

}
