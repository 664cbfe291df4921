/*
 * Keeps a friends list, a pending list and a search keyword in private MutableStateFlows, exposed
 * read-only so only this class changes them. The lists start empty and the keyword blank.
 * Collectors are notified only when a new value is assigned, not when the held ArrayList is
 * changed in place.
 */
package app.friends

import androidx.lifecycle.ViewModel
import data.network.api.GroupApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class FriendsViewModel (
    private val friendsRepository: GroupApi
): ViewModel(){

    private val friendsList = MutableStateFlow( arrayListOf<Any>())
    val friendsListFlow = friendsList.asStateFlow()

    private val pendingList = MutableStateFlow( arrayListOf<Any>())
    val pendingListFlow = pendingList.asStateFlow()

    private val keyword = MutableStateFlow("")
    val keywordFlow = keyword.asStateFlow()
}
