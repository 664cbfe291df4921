package com.ixlevel.whochat.ui.uimodel

import com.garbetra.imcore.di.providers.http.data.response.AssetData
import com.ixlevel.whochat.data.network.response.UserStructure

/**
 * A person's card as the contact detail screen shows it, from the user-info answer: name, position
 * (identify), student flag, phone, e-mail, avatar, employee number, school or company, units,
 * whether the person is outside my space, and their assets.
 */
data class ContactDetailUiModel(
    val name: String? = null,
    val identify: String? = null,
    val isStudent: Boolean? = null,
    val phone: String? = null,
    val email: String? = null,
    val bucketName: String? = null,
    val objKey: String? = null,
    val jobNum: String? = null,
    val business: String? = null,
    val structures: List<UserStructure>? = null,
    val isOutContact: Boolean = false,
    val assetData: AssetData? = null
)
