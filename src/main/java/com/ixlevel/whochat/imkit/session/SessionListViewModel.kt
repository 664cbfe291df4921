package com.ixlevel.whochat.imkit.session

import androidx.lifecycle.ViewModel
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import model.SessionItem
import model.SessionLists

/**
 * The signed-in user's conversations, as the session table holds them (newest operation first),
 * with the pinned ones on top; every tab of the conversation list reads its part of them.
 */
class SessionListViewModel : ViewModel() {

    fun getSessions(): Flow<SessionLists> =
        ImCoreClient.instance.sessionRepository.loadSessionList(UserInfo.uid).map { sessions ->
            val items = sessions.sortedByDescending { it.isSticky }.map(::SessionItem)
            SessionLists(
                all = items,
                unread = items.filter { it.session.unReadCount > 0 },
                unreadAtMe = items.filter { it.session.atUnReadCount > 0 },
                group = items.filter { it.session.isGroup },
            )
        }
}
