/*
 * Nullable user fields: uid, name, and a bucket name with file name.
 */
package com.ixlevel.whochat.ui.uimodel

data class HmUserUiModel(
    val bucketName: String?,
    val fileName: String?,
    val uid: String?,
    val name: String?,
)
