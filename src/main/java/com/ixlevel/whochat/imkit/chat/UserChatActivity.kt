/*
 * Opens one chat session from its intent extras, works out the other party, wires the toolbar, the
 * bottom-anchored message list and the input panel, then starts three collectors and asks the view
 * model for the session's messages. The adapter reports taps, long presses and row events back
 * through AdapterHost, and a long press opens MessagePop, whose delete, forward, recall and
 * multi-select callbacks come back here. Selection mode is one flag that setSelecting toggles; it
 * also swaps the single toolbar menu item between settings and forward, so the navigation and menu
 * handlers read it to decide what to do.
 */
package com.ixlevel.whochat.imkit.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.AdapterHost
import app.chat.model.MessageItem
import app.res2.ResourceIds
import chat.ui.MessageListAdapter
import com.garbetra.base.utils.message.isGid
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.chat.messagelist.pop.MessageForwardFragment
import com.ixlevel.whochat.imkit.chat.messagelist.pop.MessagePop
import com.ixlevel.whochat.imkit.chat.session.SessionSettingActivity
import com.ixlevel.whochat.imkit.chat.utils.SessionNameFormat
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import com.ixlevel.whochat.imkit.keyboard.model.ConversationType
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import keyboard.panel.ConversationTarget
import kotlinx.coroutines.launch

/**
 * The chat screen of one session, a 1:1 chat or a group: its history and the messages that come and
 * go while it is open, the long-press actions on a message and the input panel. The session list,
 * notifications, person cards, search and new groups open it by the session id.
 */
class UserChatActivity : AppCompatActivity(), AdapterHost {

    companion object {
        private const val EXTRA_SID = "sid"
        private const val EXTRA_TARGET = "t"

        fun start(context: Context, sid: String) = launchBySid(context, sid)

        /**
         * With isGroup the sid also becomes the target; otherwise the target stays null and
         * onCreate derives it from the sid.
         */
        fun launchBySid(context: Context, sid: String, isGroup: Boolean = false) {
            context.startActivity(intent(context, sid, if (isGroup) sid else null))
        }

        /**
         * The uid is passed as the explicit target, so onCreate does not split the sid.
         */
        fun launch(context: Context, uid: String, sid: String) {
            context.startActivity(intent(context, sid, uid))
        }

        fun launchDefault(context: Context, uid: String, sid: String) = launch(context, uid, sid)

        private fun intent(context: Context, sid: String, target: String?) =
            Intent(context, UserChatActivity::class.java).apply {
                putExtra(EXTRA_SID, sid)
                putExtra(EXTRA_TARGET, target)
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
    }

    /**
     * These are set in onCreate before anything reads them; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sid: String
    lateinit var fromUserId: String
    lateinit var targetId: String

    private val viewModel by lazy { UserChatViewModelLookup(this, null, null, null).invoke() as UserChatViewModel }
    private val adapter = MessageListAdapter(this)
    private lateinit var toolbar: Toolbar
    private lateinit var messageList: RecyclerView
    /**
     * While true, the back arrow leaves selection mode and the menu item forwards the ticked
     * messages.
     */
    private var selecting = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a sid the screen finishes and onCreate stops here; this works because finish
        // returns Unit.
        sid = intent.getStringExtra(EXTRA_SID) ?: return finish()
        // fromUserId must be set before targetId, which skips it when splitting a 1:1 sid; e.g.
        // with uid "a", sid "a|b" gives target "b", and "a|a" falls back to the user's own id.
        fromUserId = UserInfo.uid
        // A group's session id is its group id; a 1:1 session id joins both users' ids with "|".
        targetId = intent.getStringExtra(EXTRA_TARGET)
            ?: if (isGid(sid)) sid else sid.split("|").firstOrNull { it != fromUserId } ?: fromUserId
        setContentView(R.layout.activity_user_chat)
        toolbar = findViewById(R.id.chat_toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_back)
        // The back arrow first leaves selection mode and only closes the screen when not
        // selecting.
        toolbar.setNavigationOnClickListener { if (selecting) setSelecting(false) else finish() }
        toolbar.setOnMenuItemClickListener {
            // In selection mode the menu item forwards the ticked rows; otherwise it opens the
            // session settings, with the group flag taken from targetId.
            if (selecting) forward(adapter.items.filterIsInstance<MessageItem>().filter { it.checked })
            else SessionSettingActivity.start(this, targetId, sid, isGid(targetId))
            true
        }
        // The first menu item is settings; setSelecting clears the menu and replaces it.
        toolbar.menu.add("设置")
        messageList = findViewById(R.id.chat_message_list)
        // stackFromEnd keeps a short list anchored to the bottom, where the newest rows sit.
        messageList.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        messageList.adapter = adapter
        // The input panel sends from this user to targetId as a PIP_CHAR conversation.
        findViewById<PanelExtension>(R.id.chat_panel)
            .attach(this, ConversationTarget(ConversationType.PIP_CHAR, fromUserId, targetId), null)

        lifecycleScope.launch {
            // The title loads in the background; if the group or user info comes back null, the
            // title is set to null.
            toolbar.title = if (isGid(targetId)) {
                IMCenter.getInstance().groupInfoManager.loadGroupInfo(targetId)?.let { SessionNameFormat.resolveSessionName(it) }
            } else {
                IMCenter.getInstance().userInfoManager.loadUserInfo(targetId)?.name
            }
        }
        lifecycleScope.launch {
            viewModel.messageListFlow.collect { list ->
                adapter.submitList(list) { messageList.scrollToPosition(list.size - 1) }
            }
        }
        lifecycleScope.launch {
            // The event's payload is used as the adapter position of the row to rebind.
            FlowEventBus.subscribe("refreshSingleMessage") { index -> adapter.notifyItemChanged(index as Int) }
        }
        viewModel.setSessionId(sid)
        // This loads the history for this user pair and then resets the session's unread count,
        // since the session is now on screen.
        viewModel.fetchMessage(fromUserId, sid, fromUserId, targetId)
        viewModel.clearRoomUnReadCount(sid)
    }

    /** Notifications of this session are not shown while it is open. */
    fun isSameChat(sid: String) = this.sid == sid

    /**
     * This deletes through the view model, then runs DeleteMessageTask on the same item; it must
     * be called from a coroutine.
     */
    suspend fun doDeleteMessageFor(item: MessageItem) {
        viewModel.deleteMessage(item)
        DeleteMessageTask(item).run()
    }

    override fun onViewClick(id: Int, view: View?, item: Any?) {
        // Rows that are not a MessageItem ignore taps.
        val message = item as? MessageItem ?: return
        when (id) {
            ResourceIds.leftAvatar ->
                UserDetailActivity.launch(this, UserInfo.instance.spaceId, message.senderUid)
            // A tap on the send status sends the message again.
            ResourceIds.sendStatus -> IMCenter.getInstance().sendMessage(message.message)
            ResourceIds.selectOverlay -> {
                // The tick is flipped on the item, reported to the view model, and only that row
                // is rebound.
                message.checked = !message.checked
                viewModel.selectMessage(message)
                adapter.notifyItemChanged(adapter.items.indexOf(message))
            }
        }
    }

    override fun onViewLongClick(id: Int, view: View?, position: Int, item: Any?): Boolean {
        val message = item as? MessageItem ?: return false
        // With no view given, the anchor is the view with this id inside the row at the pressed
        // position; if neither exists, the press is not consumed.
        val anchor = view ?: messageList.findViewHolderForLayoutPosition(position)?.itemView
            ?.findViewById<View>(id) ?: return false
        // The popup is bounded by the list's visible rectangle on screen.
        val limit = Rect().also { messageList.getGlobalVisibleRect(it) }
        MessagePop.showMessageFuncPop(
            anchor, limit, message,
            onDelete = { lifecycleScope.launch { DeleteMessageForTask(this@UserChatActivity, it).run() } },
            onForward = { forward(it) },
            onWithDraw = { RecallMessageAction(this, it).invoke() },
            onMultiSelect = { setSelecting(true) },
        )
        return true
    }

    /** A picture row without its file asks for it to be fetched. */
    override fun onEvent(code: Int, item: Any?) {
        (item as? MessageItem)?.let { viewModel.loadImageMessage(it) }
    }

    /** A tap on a voice message plays it. */
    override fun onAction(id: Int, action: Int, item: Any?) {
        (item as? MessageItem)?.let { viewModel.playAudio(it) }
    }

    /** In selection mode every row shows its check box and the bar offers to forward the ticked ones. */
    private fun setSelecting(on: Boolean) {
        selecting = on
        adapter.items.filterIsInstance<MessageItem>().forEach {
            it.selecting = on
            // Leaving selection mode clears every tick, both on the rows and in the view model.
            if (!on) it.checked = false
        }
        if (!on) viewModel.clearSelectedMessages()
        toolbar.menu.clear()
        toolbar.menu.add(if (on) "转发" else "设置")
        // Every row is rebound, because each row's check box appears or disappears.
        adapter.notifyItemRangeChanged(0, adapter.itemCount)
    }

    private fun forward(items: List<MessageItem>) {
        // An empty pick does nothing, and selection mode stays on.
        if (items.isEmpty()) return
        MessageForwardFragment(items.map { it.message }).show(supportFragmentManager, "MessageForwardFragment")
        // After handing the messages to the forward sheet, selection mode ends.
        if (selecting) setSelecting(false)
    }
}
