/*
 * Receives each SessionLists emission from the session flow and pushes one of its lists into the
 * owning fragment's adapter. Which list is used depends on the fragment's tab value, which is read
 * fresh on every emission.
 */
package com.ixlevel.whochat.imkit.session

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import model.SessionItem
import model.SessionLists

class SessionCollector(val fragment: SessionListFragment) : FlowCollector<SessionLists> {
    override suspend fun emit(value: SessionLists) {
        val unreadAndGroupSessionList: MutableList<SessionItem> = ArrayList()
        Log.d("session","tab: ${fragment.tab};  allSessionList:${value.all.size};  unreadSessionList:${value.unread.size};  groupSessionList:${value.group.size}; unreadAtMeList: ${value.unreadAtMe.size}")
        // The tab index picks the list: 0 all, 1 unread, 2 unreadAtMe, 3 group; any other value
        // leaves the adapter untouched. toMutableList hands the adapter a new list rather than the
        // emitted one.
        when (fragment.tab) {
            0 -> fragment.adapter.setDiffNewData(value.all.toMutableList())
            1 -> fragment.adapter.setDiffNewData(value.unread.toMutableList())
            2 -> fragment.adapter.setDiffNewData(value.unreadAtMe.toMutableList())
            3 -> fragment.adapter.setDiffNewData(value.group.toMutableList())
        }
    }
}
