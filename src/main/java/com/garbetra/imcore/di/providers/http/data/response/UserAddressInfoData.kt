/*
 * Pairs nullable area ids, held in one string, with an address.
 */
package com.garbetra.imcore.di.providers.http.data.response

data class UserAddressInfoData(
    val areaIds: String?,
    val address: String?
)
