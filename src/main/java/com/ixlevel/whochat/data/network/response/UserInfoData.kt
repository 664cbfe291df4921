/*
 * Bundles a user's profile, extra info, structures and asset, each defaulting to null;
 * @JvmOverloads lets Java callers omit trailing arguments.
 */
package com.ixlevel.whochat.data.network.response

import com.garbetra.imcore.di.providers.http.data.response.AssetData

data class UserInfoData @JvmOverloads constructor(
    val userProfile: ContactMemberData? = null,
    val userExraInfo: UserExtraInfoData? = null,
    val userStructures: List<UserStructure>? = null,
    val asset: AssetData? = null
)
