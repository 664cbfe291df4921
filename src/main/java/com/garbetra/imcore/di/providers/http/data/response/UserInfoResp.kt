/*
 * Groups a user's profile, address, extra info, structures and asset into one response value; each
 * part defaults to null, and @JvmOverloads gives Java callers shorter constructors.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class UserInfoResp @JvmOverloads constructor(
    val userProfile: ContactMemberData? = null,
    val addressInfo: UserAddressInfoData? = null,
    val userExraInfo: UserExtraInfoData? = null,
    val userStructures: MutableList<UserStructure>? = null,
    val asset: AssetData? = null
)
