/*
 * Parcelable user record that picks a display name by falling back from name to phone to email,
 * and passes its role list to RoleChecker for student and teacher checks.
 */
package com.garbetra.base.model

import android.os.Parcelable
import app.extensions.RoleChecker
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfo(
    val uid: String,
    var name: String?,
    var email: String?,
    var phone: String?,
    var avatarBucketName: String?,
    var avatarObjectKey: String?,
    var isStudent: Boolean = false,
    val roles: List<String>? = null
) : Parcelable {
    val showName: String
        get() {
            // A field counts only if it is non-null and non-empty: name "" with phone "123" gives
            // "123", and if all three are null or empty the result is "".
            return name.takeIf { it?.isNotEmpty() == true } ?: phone.takeIf { it?.isNotEmpty() == true } ?: email.takeIf { it?.isNotEmpty() == true } ?: ""
        }

    companion object {
        const val ADDUSERID = "-ADDUSERID-"
        const val REMOVEUSERID = "-REMOVEUSERID-"
    }

    fun roleIsStudent() = RoleChecker.isStudent(roles)

    fun roleIsTeacher() = RoleChecker.isTeacher(roles)
}
