package com.ixlevel.whochat.imkit.keyboard.feture.module

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.imkit.chat.session.dialog.AtMemberDialog
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import panel.PanelModule
import java.util.TreeMap

/**
 * Mentions in a group chat: the @ button, or an @ typed into the input, opens the group's member
 * picker, and each picked member goes into the input as "@name ". The mentions are kept by their
 * start in the text (ascending), with the member's id, for the text message to carry.
 */
class AtModule : PanelModule {
    private val atMap: MutableMap<Int, Pair<String, String>> = TreeMap()
    private var atInserting = false
    private var panelExtension: PanelExtension? = null

    fun getAtMap(): MutableMap<Int, Pair<String, String>> = atMap

    fun isAtInserting(): Boolean = atInserting

    fun setAtInserting(inserting: Boolean) {
        atInserting = inserting
    }

    /** An @ typed in a group chat opens the picker; the picked names take the typed @'s place. */
    fun setAtInputTriggered(triggered: Boolean) {
        val extension = panelExtension ?: return
        if (triggered && extension.conversationIdentifier.isPipSupported) pickMembers(extension, true)
    }

    override fun onPanelCreated(panelExtension: PanelExtension) {
        this.panelExtension = panelExtension
    }

    override fun onPanelOpened(panelExtension: PanelExtension) {
        pickMembers(panelExtension, false)
    }

    override fun getView(): View? = null

    private fun pickMembers(extension: PanelExtension, replaceTypedAt: Boolean) {
        val activity = extension.activity as? FragmentActivity ?: return
        AtMemberDialog().apply {
            groupId = extension.conversationIdentifier.to
            listener = { members -> insertMembers(extension, members, replaceTypedAt) }
        }.show(activity.supportFragmentManager, "AtMemberDialog")
    }

    private fun insertMembers(extension: PanelExtension, members: List<UserInfo>, replaceTypedAt: Boolean) {
        val text = extension.inputEdit.text
        var cursor = extension.inputEdit.selectionStart.coerceIn(0, text.length)
        if (replaceTypedAt && cursor > 0 && text[cursor - 1] == '@') {
            atInserting = true
            text.delete(cursor - 1, cursor)
            shiftFrom(cursor, -1)
            cursor--
        }
        members.forEach { member ->
            val label = "@${member.name} "
            shiftFrom(cursor, label.length)
            atInserting = true
            text.insert(cursor, label)
            atMap[cursor] = label to member.uid
            cursor += label.length
        }
        extension.inputEdit.setSelection(cursor)
    }

    /** Mentions at or after [start] move by [delta] when text is put in or taken out before them. */
    private fun shiftFrom(start: Int, delta: Int) {
        val moved = atMap.filterKeys { it >= start }
        moved.keys.forEach { atMap.remove(it) }
        moved.forEach { (key, value) -> atMap[key + delta] = value }
    }
}
