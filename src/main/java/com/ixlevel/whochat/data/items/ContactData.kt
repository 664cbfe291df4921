/*
 * An immutable contact record whose name, icon, uid, phone and email are all non-null strings.
 */
package com.ixlevel.whochat.data.items

data class ContactData(
    val name: String,
    val icon: String,
    val uid: String,
    val phone: String,
    val email: String
)
