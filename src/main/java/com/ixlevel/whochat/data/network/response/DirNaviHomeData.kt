/*
 * Wraps one address book tree as the payload for the home navigation level.
 */
package com.ixlevel.whochat.data.network.response

data class DirNaviHomeData(val data: AddressBookTreeData)
