/*
 * Holds a user's profile details and the rows of detail cards shown for them.
 */
package com.ixlevel.whochat.ui.uimodel

import androidx.compose.runtime.mutableStateListOf
import com.garbetra.imcore.di.providers.http.data.response.AssetData

/**
 * layoutList starts with one empty Compose-observable row; bucketName, objKey and assetData are
 * vars that can be set after construction.
 */
data class UserDetailUiModel(
    val name: String?,
    val phone: String?,
    var bucketName: String? = null,
    var objKey: String? = null,
    val uid: String,
    val isOutSide: Boolean = false,
    val jobLevel: String?,
    val layoutList: MutableList<List<UserDetailCardUiModel>> = mutableStateListOf(mutableStateListOf()),
    var assetData: AssetData? = null
)
