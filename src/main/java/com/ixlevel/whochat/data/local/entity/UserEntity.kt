/*
 * Holds a user record where only uid is non-null; isStudent alone is mutable and defaults to
 * false.
 */
package com.ixlevel.whochat.data.local.entity

data class UserEntity(
    val uid: String,
    val name: String?,
    val email: String?,
    val phone: String?,
    val avatarBucketName: String?,
    val avatarObjectKey: String?,
    var isStudent: Boolean = false,
)
