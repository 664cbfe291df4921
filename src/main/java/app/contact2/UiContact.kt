/*
 * Wraps a contact member with mutable flags for showing, enabling and checking selection.
 */
package app.contact2

import com.ixlevel.whochat.data.network.response.ContactMemberData

data class UiContact(
    val user: ContactMemberData,
    var showSelectBox: Boolean,
    var enableSelect: Boolean,
    var isSelect: Boolean
)
