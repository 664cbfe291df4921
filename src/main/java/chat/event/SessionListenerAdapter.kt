/*
 * Implements each SessionEventListener callback shown with an empty body, covering session events
 * such as created, changed, added, removed, top, untop and updated, and group events such as
 * joined, disbanded, dissolved and member changes. A subclass overrides only what it handles, and
 * every other event is dropped.
 */
package chat.event

import event.SessionEventListener

/**
 * 回话监听的动作监听类适配类，避免每次只是用某个监听的某个监听都要实现接口所有方法。
 */
abstract class SessionListenerAdapter : SessionEventListener {

    override fun onSessionCreated(sid: String) {

    }

    override fun onSessionChanged(sid: String) {

    }

    override fun onGroupDisbanded(gid: String) {

    }

    /**
     * The ids list is nullable, as are the member lists below it, so an override must handle null
     * as well as an empty list.
     */
    override fun onMembersKicked(gid: String, ids: List<String>?) {

    }

    override fun onMembersLeft(gid: String, ids: List<String>?) {

    }

    override fun onSessionAdded(sid: String) {

    }

    override fun onSessionRemoved(sid: String) {

    }

    override fun onSessionTop(sid: String) {

    }

    override fun onSessionUnTop(sid: String) {

    }

    override fun onSessionUpdated(id: String, i: Int) {

    }

    override fun onGroupJoined(gid: String) {

    }

    override fun onGroupDissolved(gid: String) {

    }

    override fun onGroupMembersAdded(gid: String, newMembers: List<String>?) {

    }

    override fun onGroupMembersRemoved(gid: String, removedMembers: List<String>?) {

    }

}
