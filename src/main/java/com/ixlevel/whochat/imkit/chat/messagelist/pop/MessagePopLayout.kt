/*
 * Shows a five-column grid of actions attached to a chat message and turns each tap into either a
 * clipboard copy or an event on FlowEventBus. The caller sets uiMessage before the popup is
 * created, and onCreate builds the menu from it with buildMenuItems. The click listener then
 * routes each enabled entry, by its label, to one handler. Delete asks for confirmation first,
 * copy works only on text content, and most handlers dismiss the popup themselves.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.lxj.xpopup.core.AttachPopupView
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.model.TextMessage
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.chat.model.MessageItem
import app.databinding.ListContainerBinding
import app.decoration.GridSpacingItemDecoration
import app.permission2.isWithinOneDay
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import messagepop.MessagePopAdapter
import messagepop.MessagePopFunc
import app.extensions.dp2px
class MessagePopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : AttachPopupView(context) {

    private lateinit var binding: ListContainerBinding
    /**
     * Message the menu acts on. It must be set before the popup shows, because onCreate reads it
     * to build the items and every handler reads it again.
     */
    var uiMessage: MessageItem? = null
    private val adapter: MessagePopAdapter = MessagePopAdapter()

    override fun onCreate() {
        super.onCreate()
        if (uiMessage == null) {
            dismiss()
        }
        binding = ListContainerBinding.bind(findViewById(ResourceIds.list_container))
        val space = context.dp2px(8)

        // Five columns with 8dp of spacing converted to pixels. The six entries from
        // buildMenuItems fill one row of five and a second row of one.
        binding.listView.addItemDecoration(GridSpacingItemDecoration(5, 0, space))
        binding.listView.layoutManager = GridLayoutManager(context, 5)
        binding.listView.adapter = adapter
        uiMessage?.run {
            val list = buildMenuItems(this)
            adapter.submitList(list)
        }
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val item = baseAdapter.data.getOrNull(position) as? MessagePopFunc
            // Disabled entries ignore clicks
            if (item != null && item.enabled) {
                // Dispatch is by label text, so a label changed in buildMenuItems must also be
                // changed here, or its tap falls to the empty else branch.
                when (item.name) {
                    "复制" -> doCopy()
                    "多选" -> doMultiSelect()
                    "转发" -> doForward()
                    "删除" -> doDelete()
                    "回复" -> doReplay()
                    "撤回" -> doWithDraw()
                    else -> {}
                }
            }
        }
    }


    /**
     * Builds a fresh list in display order. The third argument marks an entry enabled; entries
     * without it rely on MessagePopFunc's default.
     */
    fun buildMenuItems(message: MessageItem): ArrayList<MessagePopFunc> {
        val list = arrayListOf<MessagePopFunc>()
        list += MessagePopFunc("回复", DrawableIds.ic_menu_popup_replay)
        list += MessagePopFunc("转发", DrawableIds.ic_menu_popup_forward, false)
        list += MessagePopFunc("多选", DrawableIds.ic_menu_popup_multiple, false)
        list += MessagePopFunc("复制", DrawableIds.ic_menu_popup_copy)
        list += MessagePopFunc("删除", DrawableIds.ic_menu_popup_delete, true)
        // Withdraw is enabled only when the current user sent the message, it is within one day,
        // and it is neither failed nor still sending. For example, an own message sent an hour ago
        // with ERROR status stays disabled.
        val canWithdraw = message.senderUid == UserInfo.uid && isWithinOneDay(message.message.timestamp)
                && (message.message.status != MessageStatus.ERROR.status && message.message.status != MessageStatus.SENDING.status)
        list += MessagePopFunc("撤回", DrawableIds.ic_menu_popup_withdraw, canWithdraw)
        return list
    }

    fun doCopy() {
        // Copies from the message that findOriginMessage returns, and only when its content is a
        // TextMessage. Any other type shows a not-supported toast instead.
        val msg = uiMessage?.message?.findOriginMessage()
        if (null != msg && msg.messageContent is TextMessage) {
            lifecycleScope.launch {
                // The copied text comes from MessageUtils.getDescMergeAtFromMessage, called inside
                // the coroutine.
                val content = with(MessageUtils) { msg.getDescMergeAtFromMessage() }
                val clipboardManager = ContextCompat.getSystemService(context, ClipboardManager::class.java) as ClipboardManager
                copyToClipboard(content, clipboardManager)
            }
        } else {
            OcegToast.showMessage(text = "此消息暂不支持复制")
        }
        dismiss()
    }

    private fun copyToClipboard(content: String, clipboardManager: ClipboardManager) {
        // Plain-text clip with a fixed label; setting it replaces the current primary clip.
        val clip = ClipData.newPlainText("Labl", content)
        clipboardManager.setPrimaryClip(clip)
        OcegToast.showToast("复制成功", DrawableIds.toast_right)
    }

    fun doDelete() {
        val message = uiMessage
        if (message == null) {
            dismiss()
            return
        }
        // Nothing is emitted until the user confirms, and the popup is dismissed only from the
        // confirm callback.
        MessagePop.showConfirmDialog(
            context, "删除对话", "删除的消息将从你的会话记录中消失，但仍对会话内其他人可见",
            confirmText = "删除", onConfirm = {
                lifecycleScope.launch {
                    FlowEventBus.emit("deleteMessage", uiMessage!!)
                }
                dismiss()
            }
        )
    }


    fun doForward() {
        lifecycleScope.launch {
            // The payload is a one-item list rather than the bare message item.
            FlowEventBus.emit("forwardMessage", arrayListOf(uiMessage!!))
            dismiss()
        }
    }

    fun doMultiSelect() {
        lifecycleScope.launch {
            // Carries an empty-string payload; only the event key matters.
            FlowEventBus.emit("multiSelect", "")
            dismiss()
        }
    }


    fun doReplay() {
        val message = uiMessage
        if (message == null) {
            dismiss()
            return
        }


        // Falls back to a main scope when the context is not an activity
        var coroutineScope: CoroutineScope? = (context as? AppCompatActivity)?.lifecycleScope
        if (coroutineScope == null) {
            coroutineScope = MainScope()
        }
        // Here dismiss runs right after launch rather than inside the coroutine, unlike the
        // forward and withdraw handlers.
        coroutineScope.launch {
            FlowEventBus.emit("replayMessage", uiMessage!!)
        }
        dismiss()
    }

    fun doWithDraw() {
        lifecycleScope.launch {
            // Only reachable when buildMenuItems enabled the withdraw entry, since the click
            // listener skips disabled items.
            FlowEventBus.emit("withDrawMessage", uiMessage!!)
            dismiss()
        }
    }


    /**
     * Content layout the popup inflates; onCreate looks up the list container inside it.
     */
    override fun getImplLayoutId() = LayoutIds.message_pop_menu
}
