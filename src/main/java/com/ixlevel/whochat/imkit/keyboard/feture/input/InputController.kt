/*
 * Keeps the mention ranges of a chat input box in step with each edit, and turns the box's text
 * into messages that it sends. A TextWatcher passes each edit to handleTextChange. That method
 * uses computeChangeRange and computeAtRanges to find the mentions the edit touched, drops them,
 * moves the later start offsets with shiftAtRanges and redraws the spans. The range map belongs to
 * the AtModule found through the panel manager and is changed in place. Sending builds either an
 * AI message or a text message, gives it to IMCenter, and clears the input, the reply state and
 * the map; two event-bus subscriptions fill in reply and re-edit content.
 */
package com.ixlevel.whochat.imkit.keyboard.feture.input

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import callback.PanelCallback
import app.panel.CameraPanelListener
import app.chat.model.MessageItem
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.message.MessageFactory
import com.garbetra.libai.AiClient
import com.ixlevel.whochat.imkit.keyboard.model.ConversationType
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.model.Message
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.keyboard.Panel
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import com.ixlevel.whochat.imkit.keyboard.PanelModuleManager
import com.ixlevel.whochat.imkit.keyboard.feture.module.AtModule
import com.ixlevel.whochat.imlib.util.getAttachedScope
import com.ixlevel.whochat.imlib.util.windowScope
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.SpanUtils
import app.databinding.TitledLayoutBinding
import app.util4.showKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import keyboard.panel.ConversationTarget
import kotlin.math.abs

// 管理 EditText 输入与消息发送

@SuppressLint("ClickableViewAccessibility")
class InputController(
    val panelExtension: PanelExtension,
    private val panelModuleManager: PanelModuleManager
) {

    /**
     * This is a getter, so every read goes back to panelExtension for the current view.
     */
    private val inputEdit: EditText get() = panelExtension.inputEdit
    private var inputText: String = ""
    /**
     * This message is the one being quoted; its id goes into the next text message, and sending or
     * resetReply clears it.
     */
    private var replyMessage: MessageItem? = null
    /**
     * The binding is inflated once, on the first showReply, and reused after that; its click
     * listener is attached only at that moment.
     */
    private var replyBinding: TitledLayoutBinding? = null
    /**
     * This is set just before applyAtSpans rewrites the box. The next edit that reaches the gate
     * in handleTextChange clears it and returns, so the rewrite is not handled as a user edit.
     */
    private var atRangesUpdating = false
    private val tag = InputController::class.simpleName
    private val conversationIdentifier: ConversationTarget
        get() {
            return panelExtension.conversationIdentifier
        }

    /**
     * Both run in the constructor, so panelExtension's input view and context must already exist
     * when this object is built.
     */
    init {
        initListeners()
        initObservers()
    }

    /**
     * 输入框变化监听
     */
    private fun initListeners() {
        inputEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Mention tracking runs only while conversationIdentifier.isPipSupported is true and
            // the EDIT panel module is an AtModule; in every other case, edits pass through
            // untouched.
            override fun onTextChanged(text: CharSequence?, start: Int, removed: Int, added: Int) {
                if (conversationIdentifier.isPipSupported) {
                    getAtModule()?.let { atModule->
                        handleTextChange(atModule.getAtMap(), text, start, removed, added)
                    }
                }

            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })

        // The send, done and go actions are always consumed by returning true, even when the box
        // is empty; only text that is not empty is sent.
        inputEdit.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND,
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_GO -> {
                    if (inputEdit.text.toString().isNotEmpty()) {
                        sendMessage()
                    }
                    true
                }

                else -> false
            }
        }
    }

    /**
     *  处理 @ 文本变化逻辑
     */
    private fun handleTextChange(
        atRanges: MutableMap<Int, Pair<String, String>>,
        text: CharSequence?,
        start: Int,
        removed: Int,
        added: Int
    ) {
        // For example, typing one character at 5 gives start 5, removed 0, added 1 and delta 1,
        // while a backspace gives delta -1. A replacement of the same length gives 0 and is
        // handled as an insertion.
        val delta = added - removed
        val isDeletion = delta < 0

        // Step 0: 插入单个 @ 字符 -> 通知 @ 模块
        if (!isDeletion && delta == 1 && isAtSymbolAt(text.toString(), start)) {
            getAtModule()!!.setAtInputTriggered(true)
            if (atRanges.isEmpty()) return
        }


        // When there are no ranges, when this is the echo of our own rewrite, or when AtModule is
        // inserting a mention, both flags are cleared and the edit is skipped, so each flag
        // absorbs exactly one change.
        if (atRanges.isEmpty() || atRangesUpdating || getAtModule()!!.isAtInserting()) {
            atRangesUpdating = false
            getAtModule()!!.setAtInserting(false)
            return
        }

        val atStarts = atRanges.keys.toMutableList()
        val changeRange = computeChangeRange(start, removed, added)
        Log.d(tag, " changeRange ----- " + changeRange.first + " - " + changeRange.second)
        // hitIndexes holds the positions in atStarts that the edit touched, and hitIndex is the
        // first position whose start must move. The walk compares each start with the previous
        // end, so it depends on atStarts being in ascending order.
        var (hitIndexes, hitIndex) = computeAtRanges(atStarts, atRanges, changeRange, isDeletion)
        if (hitIndexes.isEmpty() && hitIndex == -1) {
            return
        }

        var finalText = text.toString()
        var deleteOffset = -1
        var inputTarget = inputEdit.selectionStart

        when {
            hitIndexes.size == 1 -> {
                val start = atStarts[hitIndexes[0]]
                val range = atRanges.remove(start)
                // A single backspace inside a mention removes the rest of that mention. For
                // example, "@Bob" at 3 (span 3..6) loses 'b' to the backspace and leaves "@Bo";
                // delete(3, 6) removes it, the cursor goes to 3, and later mentions move by -4.
                if (isDeletion && abs(delta) == 1) {
                    finalText =  StringBuilder(text).apply {
                        delete(start, start + range!!.first.length - 1)
                    }.toString()

                    deleteOffset = range!!.first.length
                    if (start <= finalText.length) {
                        inputTarget = start
                    }
                }
            }

            // Here the text is kept as it is and only the range entries are dropped; the later
            // starts then move by delta.
            hitIndexes.isNotEmpty() -> {
                // 命中多个 @ 范围时，全部移除
                for (i in hitIndexes.indices.reversed()) {
                    atRanges.remove(atStarts[hitIndexes[i]])
                }
            }
        }

        // After a one-keystroke collapse, later mentions move back by the whole mention length;
        // otherwise they move by the net delta.
        shiftAtRanges(atStarts, atRanges, hitIndex, if(deleteOffset>=0) -deleteOffset else delta)
        // The flag is set before the spans are redrawn, because rewriting the box fires
        // onTextChanged again.
        atRangesUpdating = true
        applyAtSpans(atRanges, finalText)

        Log.d(tag,  "sendTextMessage --- setText : $finalText, atmap Size = ${atRanges.size}, " +
                "deleteOffset = $deleteOffset, inputTarget = $inputTarget, textLength = ${inputEdit.text.length}")
        // The cursor is put back after the rewrite; a negative target falls back to 0.
        inputEdit.setSelection(if (inputTarget >= 0) inputTarget else 0)
    }

    private fun applyAtSpans(atRanges: MutableMap<Int, Pair<String, String>>, finalText: String) {
        // The text left after the edit and the surviving ranges are passed to SpanUtils to redraw
        // the box.
        SpanUtils.addTextSpan(inputEdit, finalText, null, atRanges)
    }

    // 将 hitIndex 及之后的 @ 起始位置整体平移 shift
    private fun shiftAtRanges(
        atStarts: List<Int>,
        atRanges: MutableMap<Int, Pair<String, String>>,
        hitIndex: Int,
        shift: Int
    ) {
        // All moved keys are taken out before any is put back, so a moved key cannot overwrite an
        // entry that has not moved yet. For example, starts 3 and 10 with a shift of +7 would
        // otherwise turn 3 into 10 and overwrite it.
        val shifted = mutableMapOf<Int, Pair<String, String>>()
        // A hitIndex past the last position means no mention lies after the edit.
        if (hitIndex > atStarts.lastIndex) return
        for (i in hitIndex..atStarts.lastIndex) {
            val key = atStarts[i]
            val value = atRanges.remove(key)
            // Keys removed earlier as hits return null here and are skipped.
            if (value != null) shifted[key + shift] = value
        }
        atRanges.putAll(shifted)
    }


    /**
     * A one-character change gives (start, start+1). A change of n characters gives (start,
     * start+n-1), so a 4-character paste at 2 gives (2, 5).
     */
    private fun computeChangeRange(start: Int, removed: Int, added: Int): Pair<Int, Int> {
        var delta = added - removed
        if (abs(delta) == 1) {
            return Pair(start, start + 1)
        }
        return Pair(start, start + abs(delta) - 1)
    }

    private fun isAtSymbolAt(text: String, index: Int): Boolean {
        // After an insertion, the new character sits at start.
        return text[index] == '@'
    }

    /**
     * 返回被改动命中的 @ 下标列表，以及之后需要平移的起始下标（-1 表示无需处理）
     */
    private fun computeAtRanges(
        atStarts: List<Int>,
        atRanges: Map<Int, Pair<String, String>>,
        changeRange: Pair<Int, Int>,
        isDeletion: Boolean
    ): Pair<List<Int>, Int> {
        var hitIndexes = mutableListOf<Int>()
        // An insertion after the end of the last mention touches nothing and moves nothing. The
        // gate in handleTextChange ensures atStarts is not empty here.
        if (!isDeletion && getLastAtRange(atStarts, atRanges).second < changeRange.first) {
            return Pair(hitIndexes, -1)
        }

        var hitIndex = -1
        var lastStart = 0
        var length = 0
        for (i in atStarts.indices) {
            val key = atStarts[i]
            val start = key
            length = atRanges[key]!!.first.length
            val end = start + length - 1

            if (isDeletion) {
                // 删除时：若删除区域与 @xxx 有交集，标记为命中
                if (start + 1 <= changeRange.first && changeRange.first <= end) {
                    hitIndexes.add(i)
                    hitIndex = i + 1
                    lastStart = end
                } else if (start + 1 <= changeRange.second && changeRange.second < end ||
                    changeRange.second - changeRange.first > 1 && changeRange.second == start ||
                    changeRange.first <= start && changeRange.second >= end
                ) {
                    hitIndexes.add(i)
                    hitIndex = i + 1
                    lastStart = end
                } else {
                    // This is the first mention lying wholly after the deleted area; it and every
                    // later mention are moved.
                    if ((hitIndexes.isEmpty()
                                && lastStart < changeRange.first
                                && changeRange.second <= start)
                        || (changeRange.first == 0 && changeRange.second <= start)
                    ) {
                        hitIndex = i
                        break
                    }
                    lastStart = end
                }

            } else {
                // Typing after a mention's '@' and up to its last character hits that mention and
                // moves the later ones. Typing at 0, or at or before a mention's start, makes that
                // mention the first to move. For example, with a mention at 3 of length 4, typing
                // at 5 hits it, while typing at 2 moves every mention by +1.
                if (changeRange.first != 0
                    && changeRange.first != start
                    && (changeRange.first > start || changeRange.first <= lastStart)
                ) {
                    if (changeRange.first >= start + 1 && changeRange.first <= end) {
                        hitIndexes.add(i)
                        hitIndex = i + 1
                        break
                    }
                    lastStart = end
                    continue
                }

                hitIndex = i
                break
            }
        }
        return Pair(hitIndexes, hitIndex)
    }

    private fun getLastAtRange(atStarts: List<Int>, atRanges: Map<Int, Pair<String, String>>): Pair<Int, Int> {
        // This returns the last start and its inclusive end.
        var lastStart = atStarts[atStarts.size-1]
        val end = lastStart + atRanges[lastStart]!!.first.length -1
        return Pair<Int, Int>(lastStart, end)
    }


    /* ------------------- 发送文本消息 ------------------- */
    fun sendMessage() {
        // Before sending, the PIC panel module's getPermissions is called when that module is a
        // CameraPanelListener.
        panelModuleManager.findPanelItem(Panel.PIC)?.panelModule?.let { module ->
            if (module is CameraPanelListener) {
                module.getPermissions()
            }
        }
        val from = conversationIdentifier.from
        val to = conversationIdentifier.to
        val text = inputEdit.text.toString()
        val quoteMessageId = this.replyMessage?.messageId
        // In AI chat, when there is no current chat bean the method returns here, so nothing is
        // sent and nothing is cleared. The quote id and the mention map go only into text
        // messages.
        val msg = if (conversationIdentifier.type == ConversationType.AI_CHAT) {
            // The AI bot's input asks the assistant that the bot's screen has chosen.
            MessageFactory.createAiMessage(from, text, AiClient.getCurrentChatBean()?.id ?: return, CC.TEXT.value)
        } else MessageFactory.createTextMessage(from, to, text, quoteMessageId,  getAtModule()?.getAtMap())
        // sendTextMessage checks the box again and shows a toast instead of sending when the box
        // is empty; the input and reply are cleared afterwards in every case.
        sendTextMessage(msg)
        clearInput()
        resetReply()
    }

    fun clearInput() {
        inputEdit.setText("")
        // 把光标移动到文本开始位置
        inputEdit.setSelection(0)
        // This clears, in place, the same map that handleTextChange works on.
        getAtModule()?.getAtMap()?.clear()
    }

    private fun sendTextMessage(message: Message<*>) {
        Log.d("MessageUtils", " sendTextMessage --- at:  ${message.at}, content : ${message.messageContent}")
        val text = inputEdit.text
        if (text.isNullOrEmpty()) {
            OcegToast.showToast(message = "暂不支持空消息发送")
            return
        }
        IMCenter.getInstance().sendMessage(message)
        clearInput()
        this.replyMessage = null
    }

    fun onPanelAttached(callback: PanelCallback?) {

    }

    private fun getAtModule(): AtModule? {
        return panelModuleManager.findPanelItem(Panel.EDIT)?.panelModule as? AtModule
    }

    private fun resetReply() {
        replyBinding?.statusText?.text = ""
        panelExtension.attachReplyContainer.removeAllViews()
        this.replyMessage = null
    }


    /* ------------------- 初始化事件监听 ------------------- */
    private fun initObservers() {
        // The activity's lifecycle scope is used when the context is an AppCompatActivity;
        // otherwise the attached scope is used.
        val lifecycleScope = (panelExtension.context as? AppCompatActivity)
            ?.lifecycleScope ?: panelExtension.getAttachedScope()

        // 回复消息
        lifecycleScope.launch {
            // The payload is cast to MessageItem, so any other type throws inside the coroutine.
            FlowEventBus.subscribe("replayMessage") { item ->
                showReply(item as MessageItem)
            }
        }

        lifecycleScope.launch {
            FlowEventBus.subscribe("againEditMessage") { item ->
                insertMessageText(item as MessageItem)
            }
        }
    }

    private fun insertMessageText(item: MessageItem) {
        // The description, without mentions, is inserted at the cursor rather than replacing the
        // box, and that insertion goes through the text watcher.
        val description = MessageUtils.getDescWithoutAtFromMessage(item.message.messageContent)
        inputEdit.text?.insert( inputEdit.selectionStart, description)
        inputEdit.showKeyboard()
    }



    /**
     * 显示回复信息
     */
    private fun showReply(m: MessageItem) {
        this.replyMessage = m
        // The old view is removed so that only one reply preview is shown at a time.
        if (panelExtension.attachReplyContainer.childCount > 0) {
            panelExtension.attachReplyContainer.removeAllViews()
        }
        if (replyBinding == null) {
            replyBinding = TitledLayoutBinding.inflate(LayoutInflater.from(panelExtension.context), panelExtension.attachReplyContainer, false)
            replyBinding!!.titleBar.setOnClickListener {
                resetReply()
            }
        }
        // User info is loaded in the view's window scope, and the view updates are switched to
        // Main.
        replyBinding?.statusText?.windowScope?.launch {
            val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(m.senderUid)
            val desc = with(MessageUtils) { m.message.getDescMergeAtFromMessage() }
            withContext(Dispatchers.Main) {
                replyBinding?.statusText?.text = "回复 ${userInfo?.name}: $desc"
                // The root view is added only after the user info has loaded; tapping the title
                // bar removes it again through resetReply.
                panelExtension.attachReplyContainer.addView(replyBinding!!.root)
                inputEdit.requestFocus()
                inputEdit.showKeyboard()
            }
        }
    }

}
