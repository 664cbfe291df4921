package com.ixlevel.whochat.ui.uimodel

/**
 * One node of the contacts tree as the node screen shows it: whether the node supports areas
 * (flag 1), its rows (members, sub-structures or areas) and the group letters of its side bar.
 */
data class ContactsNodeUIModel(
    val supportAreaFlag: Int?,
    val nodeContentList: List<Any>,
    val indexList: List<String>?
)
