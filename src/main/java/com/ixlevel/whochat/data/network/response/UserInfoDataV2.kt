/*
 * Bundles a user's profile, address, extra info, structures, asset and two nested layout grids
 * into one response holder.
 */
package com.ixlevel.whochat.data.network.response

import com.garbetra.imcore.di.providers.http.data.response.AssetData
import com.garbetra.imcore.di.providers.http.data.response.UserAddressInfoData

/**
 * Only the two layout lists lack defaults, so every caller, Java overloads included, must pass
 * them, even as null.
 */
data class UserInfoDataV2 @JvmOverloads constructor(
    val userProfile: ContactMemberData?= null,
    val addressInfo: UserAddressInfoData? = null,
    val userExraInfo: UserExtraInfoData? = null,
    val userStructures: List<UserStructure>? = null,
    val asset: AssetData?= null,
    val cardLayoutProfile: List<List<UserCardLayoutBean>>?,
    val infoLayoutProfile: List<List<UserCardLayoutBean>>?
)
