/*
 * Stores one user profile in user_table, keyed by uid. It holds contact details, an avatar given
 * as a storage bucket name plus object key, a student flag, and role names.
 */
package com.garbetra.imcore.di.providers.iocal.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import json.StringListConverter

/**
 * StringListConverter turns roles between List<String> and a single column value. isStudent has a
 * SQL default as well as its Kotlin one.
 */
@Entity(tableName = "user_table")
@TypeConverters(value = [StringListConverter::class])
data class UserEntity(
    @PrimaryKey
    @ColumnInfo(name = "uid")
    val uid: String,
    @ColumnInfo(name = "name")
    val name: String?,
    @ColumnInfo(name = "email")
    val email: String?,
    @ColumnInfo(name = "phone")
    val phone: String?,
    @ColumnInfo(name = "avatarBucketName")
    val avatarBucketName: String?,
    @ColumnInfo(name = "avatarObjectKey")
    val avatarObjectKey: String?,
    @ColumnInfo(name = "isStudent", defaultValue = "false")
    var isStudent: Boolean = false,
    @ColumnInfo(name = "roles")
    var roles: List<String>?
)
