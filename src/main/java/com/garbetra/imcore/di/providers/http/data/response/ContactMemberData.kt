/*
 * Holds one contact member from a response; only uid is non-null.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class ContactMemberData(
    val uid: String,
    val bucketName: String?,
    val email: String?,
    val fileName: String?,
    val name: String?,
    val phone: String?,
    val profileUrl: String?,
    val jobLevel: String?=null,
    val dept:String?=null
) {
    /**
     * Falls back from name to phone to email, skipping null or empty values; if all three are
     * blank, the result is an empty string.
     */
    val showName: String get() {
        if (!name.isNullOrEmpty()) {
            return name
        }
        if (!phone.isNullOrEmpty()) {
            return phone
        }
        if (!email.isNullOrEmpty()) {
            return email
        }
        return ""
    }
}
