/*
 * Drives an AI chat screen: it fetches the user's available AI models, exposes them as selectable
 * lists, and keeps a paged list of question and answer items in messagesState. The user id in uid
 * gates the work: the model fetch waits for a non-null id and for a signal on aiRespChannel, and
 * clearing the id empties the message list. Sending builds a question entry plus a pending answer
 * entry, saves the pair through messageHandler, appends both to the list and hands the question to
 * IMCenter. Send results then move both items through RECEIVING, ERROR or CANCEL, each in-place
 * change is announced on payloadChannel as a ChatUpdate with the item's position, and
 * lastMessageState is refreshed from the last item.
 */
package com.ixlevel.whochat.ui.activity.chatai

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetra.imcore.di.providers.handler.AiMessageHandler
import com.garbetra.imcore.di.providers.iocal.database.OcegUserDataBase
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageEntry
import com.garbetra.imcore.di.providers.iocal.entity.AiMessageState
import com.garbetra.imcore.enums.Channel
import com.garbetra.imcore.message.MessageFactory
import com.ixlevel.whochat.data.items.AIMessageUIItem
import com.ixlevel.whochat.data.items.AIMessageUIItem.Companion.asUiItem
import com.ixlevel.whochat.data.network.response.AiModel
import com.ixlevel.whochat.data.network.response.CampusKnowData
import com.ixlevel.whochat.data.network.response.DeepSeekData
import com.ixlevel.whochat.data.network.response.MajorInterpretData
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.AiV2Repository
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import login.LoginStateListener
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import java.util.UUID

/**
 * Takes an AiV2Repository, which serves the model list, history pages, message details and deletes
 * used below.
 */
class AiChatV2ViewModel(
    private val repository: AiV2Repository
) : ViewModel() {

    // msgHandler
    private val messageHandler by KoinJavaComponent.inject<AiMessageHandler>(AiMessageHandler::class.java)

    // uid
    private val uid = MutableStateFlow<String?>(UserInfo.uid)

    /**
     * Keeps uid in step with login: login reloads it from UserInfo, logout sets it to null, which
     * clears messagesState through the collector below and holds back aiResp until an id returns.
     */
    private val loginListener = object : LoginStateListener {
        override fun onLoginIn() {
            uid.value = UserInfo.uid
        }

        override fun onLoginOut() {
            uid.value = null
        }
    }

    /**
     * Each emission makes checkResp run again; it is collected in the init block below.
     */
    private val sendChannel = MutableSharedFlow<Unit>()
    private val sendState = sendChannel.asSharedFlow()

    /**
     * A payload-free signal that triggers a model fetch in aiResp and, when the list is empty, a
     * history load.
     */
    private val aiRespChannel = MutableSharedFlow<Unit>()

    // 实时StateFlow
    private val aiResp = combine(
        uid.filterNotNull(),
        aiRespChannel
    ) { userId, _ ->
        userId
    }.map {
        // Runs once for each combined emission, that is each signal on aiRespChannel once uid is
        // non-null, and each later uid change. A failed call or a success with null data yields
        // null, so the state returns to null. Downstream lists keep their last value because they
        // filter nulls, and checkResp will signal again.
        when (val result = repository.getMyAi()) {
            is NetworkResult.Success -> result.data?.let {
                // The order fixes the default choice, since the first model present is selected in
                // the init block below; with no campusKnow, deepSeek sits at index 0.
                listOfNotNull<AiModel>(it.campusKnow, it.deepSeek, it.majorInterpret)
            }
            else -> null
        }
    }.stateIn(
        viewModelScope + Dispatchers.IO,
        SharingStarted.Eagerly,
        null
    )

    // 生成MessageList
    val messageList = aiResp.filterNotNull().map { models ->
        models.map { AiUiModel(it) }
    }.stateIn(
        viewModelScope + Dispatchers.IO,
        SharingStarted.Eagerly,
        null
    )

    // 生成MajorDeptList
    val majorDeptList = aiResp.filterNotNull().mapLatest { models ->
        models.filterIsInstance<MajorInterpretData>().firstOrNull()?.deptList
    }.stateIn(
        viewModelScope + Dispatchers.IO,
        SharingStarted.Eagerly,
        null
    )

    // 校园知识的子类列表
    val campusSubList = aiResp.filterNotNull().mapLatest { models ->
        models.filterIsInstance<CampusKnowData>().firstOrNull()?.subList
    }.stateIn(
        viewModelScope + Dispatchers.IO,
        SharingStarted.Eagerly,
        null
    )

    // AIModeSelectList
    private val _selectedModels = MutableStateFlow<List<AiUiModel>?>(null)
    /**
     * Filled by the init block below, not by messageList; each fresh model list resets the
     * selection to the first model.
     */
    val selectedModels: StateFlow<List<AiUiModel>?> = _selectedModels.asStateFlow()

    /**
     * Registers the login listener with this ViewModel as owner, then mirrors each non-null model
     * list into _selectedModels with only index 0 flagged.
     */
    init {
        IMCenter.getInstance().addUseStatusListener(this, loginListener)
        viewModelScope.launch {
            aiResp.filterNotNull()
                .mapLatest { models -> models.mapIndexed { index, model -> AiUiModel(model, index == 0) } }
                .collect { _selectedModels.value = it }
        }
    }

    // 分页/拉取开始时间戳
    private val latestTimestamp = MutableStateFlow(Long.MAX_VALUE)

    // 消息列表
    internal val messagesState = MutableStateFlow<List<AIMessageUIItem>>(listOf())
    /**
     * Items carry mutable state and text values, so changing them in place does not emit here;
     * such changes are announced through payloadChannel instead.
     */
    val messageListFlow = messagesState.asStateFlow()

    // 最后一条消息的状态
    val lastMessageState = MutableStateFlow<Int?>(null)

    // 分页加载
    val loadMessages: (Long) -> Unit

    /**
     * A default MutableSharedFlow has no replay or buffer: emit suspends until every current
     * collector has taken the update, and updates emitted with no collector are dropped.
     */
    val payloadChannel = MutableSharedFlow<ChatUpdate>()

    /**
     * This block must follow the properties above, because it reads latestTimestamp and
     * messagesState and assigns loadMessages.
     */
    init {
        val loadPage: suspend (Long) -> Unit = { timestamp ->
            val pageData = withContext(Dispatchers.Default) {
                // An older page is placed at the front, so history sits above what is already
                // loaded. A null or empty page leaves the list untouched.
                // The store gives a page newest first; the list shows it oldest first.
                repository.getMessageSnapesV2(timestamp, CHAT_PAGE_SIZE)?.reversed()
            }
            if (!pageData.isNullOrEmpty()) {
                // update applies the copy atomically, so a concurrent append from sendMessage is
                // not lost; the block may rerun on contention.
                messagesState.update { currentList ->
                    ArrayList(currentList).apply {
                        addAll(0, pageData)
                    }
                }
            }
        }
        // 新的加载请求会取消尚未完成的上一次加载
        var loadJob: Job? = null
        // Only loads started through loadMessages are cancelled here. The latestTimestamp
        // collector below also goes through loadMessages, so its loads are tracked by loadJob.
        loadMessages = { timestamp ->
            loadJob?.cancel()
            loadJob = viewModelScope.launch { loadPage(timestamp) }
        }
        // Each child collector runs on Dispatchers.Default and lives until viewModelScope is
        // cancelled.
        viewModelScope.launch(Dispatchers.Default) {
            // 监听uid
            launch {
                // A null or empty id clears the history; a non-empty id does nothing here, since
                // loading is driven by latestTimestamp and aiRespChannel.
                uid.collectLatest {
                    if (it.isNullOrEmpty()) {
                        messagesState.value = listOf()
                    }
                }
            }
            // 监听分页时间戳
            launch {
                // A StateFlow hands over its current value first, so this starts the first page
                // load at Long.MAX_VALUE right after init; only a different value loads again,
                // because equal values are not re-emitted.
                latestTimestamp.collect { loadMessages(it) }
            }
            // 监听发送结果
            launch {
                sendState.collectLatest {
                    checkResp()
                }
            }
            // 监听aiResp
            launch {
                aiRespChannel.collectLatest {
                    // Only an empty list triggers a reload, for example after a logout cleared it;
                    // a new load cancels the unfinished one through loadJob, so two signals do not
                    // stack pages.
                    if (messagesState.value.isEmpty()) {
                        loadMessages(latestTimestamp.value)
                    }
                }
            }
            // 监听AI事件: send results and the streamed think/answer/end frames
            launch {
                collectAiEvents()
            }
            // 监听消息包
            launch {
                payloadChannel.collectLatest {
                    // This collector only logs, but as a permanent subscriber it makes each emit
                    // wait until it has taken the update.
                    Log.d("AiChatV2ViewModel", "watchPayloads: $it")
                }
            }
        }
    }

    // 发送响应失败
    internal suspend fun notifyOnMessageSendFailure(uuid: String) {
        // Marks the question with this uuid, and its answer found by qid, as ERROR. A message
        // already in CANCEL keeps that state, so a late failure does not undo a user cancel.
        // indexOfLast picks the newest match, and an index of -1 gives null from getOrNull, so
        // that item is skipped.
        val aiState = listOf(AiMessageState.CANCEL.state)

        val qIndex = messagesState.value.indexOfLast { it.uuid == uuid }
        val q = messagesState.value.getOrNull(qIndex)
        if (q != null && q.state.value !in aiState) {
            q.state.value = AiMessageState.ERROR.state
            // The position is the item's list index, so observers can refresh only that item's
            // state.
            payloadChannel.emit(ChatUpdate.NotifyItem(qIndex, ChatUpdate.NotifyItem.PAYLOAD_STATE))
            // Taken from the last item, not from q, so it reflects the bottom of the chat; with q
            // at index 4 of 6 it still reports item 5's state.
            lastMessageState.value = messagesState.value.lastOrNull()?.state?.value
        }
        // The answer points back to the question through qid, so the same uuid finds both items.
        val aIndex = messagesState.value.indexOfLast { it.qid == uuid }
        val a = messagesState.value.getOrNull(aIndex)
        if (a != null && a.state.value !in aiState) {
            a.state.value = AiMessageState.ERROR.state
            payloadChannel.emit(ChatUpdate.NotifyItem(aIndex, ChatUpdate.NotifyItem.PAYLOAD_STATE))
            lastMessageState.value = messagesState.value.lastOrNull()?.state?.value
        }
    }

    // 发送响应成功
    internal suspend fun notifyOnMessageSendSuccess(uuid: String) {
        // Same search and CANCEL guard as the failure path, but both items move to RECEIVING.
        val aiState = listOf(AiMessageState.CANCEL.state)

        val qIndex = messagesState.value.indexOfLast { it.uuid == uuid }
        val q = messagesState.value.getOrNull(qIndex)
        if (q != null && q.state.value !in aiState) {
            q.state.value = AiMessageState.RECEIVING.state
            payloadChannel.emit(ChatUpdate.NotifyItem(qIndex, ChatUpdate.NotifyItem.PAYLOAD_STATE))
            lastMessageState.value = messagesState.value.lastOrNull()?.state?.value
        }
        val aIndex = messagesState.value.indexOfLast { it.qid == uuid }
        val a = messagesState.value.getOrNull(aIndex)
        if (a != null && a.state.value !in aiState) {
            a.state.value = AiMessageState.RECEIVING.state
            payloadChannel.emit(ChatUpdate.NotifyItem(aIndex, ChatUpdate.NotifyItem.PAYLOAD_STATE))
            lastMessageState.value = messagesState.value.lastOrNull()?.state?.value
        }
    }

    // 生成初始化后的消息
    private fun buildMessageEntry(content: String): AiMessageEntry {
        // A random uuid identifies the question; the entry starts as PENDING, stamped with the
        // current time and the user id, which may be null after logout.
        val uuid: String = UUID.randomUUID().toString()
        val userId: String? = uid.value
        val currentTime = System.currentTimeMillis()
        val messageState: Int = AiMessageState.PENDING.state

        val extra = JSONObject()
        val aiSubType: String?
        aiSubType = selectedModels.value?.firstOrNull { it.isSelected }?.model?.let {
            // The first model flagged isSelected decides aiType; each branch returns an (aiType,
            // subtype) pair, or null for an unknown model type.
            when (it) {
                is CampusKnowData -> {
                    // Only the first selected sub item counts; with none selected the subtype is
                    // null and only aiType is stored.
                    val selectedSubLists = it.subList?.filter { it.selectState.value }
                    val subListSubType = selectedSubLists?.firstOrNull()?.aiSubType
                    Pair(it.aiType, subListSubType)
                }

                is DeepSeekData -> {
                    Pair(it.aiType, null)
                }

                is MajorInterpretData -> {
                    val selectedDepts = it.deptList?.filter { it.selectState.value }
                    // The subtype comes from the first selected major of the first selected
                    // department; a selected department with no selected major gives null.
                    val selectedMajor = selectedDepts?.firstOrNull()?.majorList?.filter { it.selectState.value }?.firstOrNull()
                    val selectedMajorAiSubType = selectedMajor?.aiSubType
                    Pair(it.aiType, selectedMajorAiSubType)
                }

                else -> null
            }
        }.let {
            // With no selected model the pair and aiType are null; sendMessage then finds no
            // integer and falls back to type 2.
            extra.put("aiType", it?.first)
            it?.second
        }
        // aiSubType is written only when present, so a DeepSeekData choice gives extra with aiType
        // alone.
        aiSubType?.let {
            extra.put("aiSubType", it)
        }

        // Passes null where createPendingFromEntry passes the question's uuid, and true where the
        // pending answer passes false; content and extra travel only on the question.
        val message = AiMessageEntry(
            uuid,
            null,
            userId,
            Channel.FASTGPT.value,
            true,
            content,
            messageState,
            currentTime,
            extra
        )
        return message
    }

    // 删除问答对
    fun deleteMessagePair(
        questionMessageUIModel: AIMessageUIItem,
        answerMessageUIModel: AIMessageUIItem
    ) {
        // Removes both items from the list first, then from storage through messageHandler; list
        // minus drops the first element equal to each argument.
        viewModelScope.launch {
            messagesState.update { currentList ->
                currentList - questionMessageUIModel - answerMessageUIModel
            }
            Log.d(
                "MessageViewModel",
                "deleteMessagePair --- _dataFlow.value.size:${messagesState.value.size}"
            )
            // An empty list sends no update and leaves lastMessageState as it was; otherwise the
            // new last item is re-announced with PAYLOAD_OPERATE.
            if (messagesState.value.isNotEmpty()) {
                payloadChannel.emit(
                    ChatUpdate.NotifyItem(
                        messagesState.value.size - 1,
                        ChatUpdate.NotifyItem.PAYLOAD_OPERATE
                    )
                )
                lastMessageState.value = messagesState.value.lastOrNull()?.state?.value
            }
            messageHandler.removeMessagePair(questionMessageUIModel.uuid, answerMessageUIModel.uuid)
        }
    }

    /**
     * Passes straight through to the repository; the caller picks the coroutine and handles the
     * result.
     */
    suspend fun deleteAiMessage(aiType: Int?, uuid: String) =
        repository.deleteAiMessage(aiType, uuid)

    // 刷新AI即时状态
    private suspend fun asyncLatestMessageState() {
        // CANCEL, ERROR and SUCCESS count as final; any other state, including null, means the
        // answer may still be in progress.
        val isFinished: (Int?) -> Boolean = {
            it == AiMessageState.CANCEL.state ||
                    it == AiMessageState.ERROR.state ||
                    it == AiMessageState.SUCCESS.state
        }

        Log.d("AiChatV2ViewModel", "asyncLatestMessageState: ${messagesState.value.lastOrNull()?.state?.value}")
        // Only an unfinished last item whose question is still in the list is checked against the
        // server.
        val lastMessage = messagesState.value.lastOrNull()

        if (isFinished(lastMessage?.state?.value)) {
            Log.d(
                "AiMessageScreen",
                "asyncLatestMessageState: ${lastMessageState.value}. 不处理"
            )
            return
        }
        val question =
            messagesState.value.lastOrNull { it.uuid == lastMessage?.qid }
        if (question == null || lastMessage == null) {
            return
        }
        // aiType is read back from the question's extra as text and parsed; a missing or
        // non-numeric value passes null.
        val aiMessageNetDetail = repository.fetchMessageDetail(
            question.extra.opt("aiType")?.run { toString().toIntOrNull() },
            question.uuid
        )
        if (aiMessageNetDetail !is NetworkResult.Success) {
            // Only error code 5143 ends the exchange: the answer is marked ERROR, its texts are
            // cleared, the question uuid is kept in extra under qUuid, and both stored messages
            // get ERROR. Any other failure returns with no change, so a later call can try again.
            if (aiMessageNetDetail is NetworkResult.Error && aiMessageNetDetail.code == 5143) {
                lastMessage.state.value = AiMessageState.ERROR.state
                lastMessage.thinkMessage.value = ""
                lastMessage.message.value = ""
                lastMessage.answerMessage.value = ""
                lastMessage.extra.put("qUuid", lastMessage.qid)
                payloadChannel.emit(ChatUpdate.NotifyItem(messagesState.value.lastIndex))
                messagesState.value.indexOfLast { it == lastMessage }
                lastMessageState.value = lastMessage.state.value
                messageHandler.updateMessageState(question.uuid, lastMessage.state.value)
                messageHandler.updateMessageState(lastMessage.uuid, lastMessage.state.value)
            }
            return
        }
        val messageNetDetail = aiMessageNetDetail.data
        // messageStatus 2 is the only status treated as done; any other value, or null data,
        // leaves the item as it is.
        if (messageNetDetail == null || messageNetDetail.extra.messageStatus != 2) {
            Log.d(
                "AiMessageScreen",
                "asyncLatestMessageState: messageNetDetail:$messageNetDetail. 消息未结束不处理."
            )
            return
        }
        lastMessage.state.value = AiMessageState.SUCCESS.state
        // Server text replaces local text only when present; a null reasonMsg keeps the current
        // think text.
        messageNetDetail.message?.let { lastMessage.message.value = it }
        messageNetDetail.extra.reasonMsg?.let {
            lastMessage.thinkMessage.value = it
            lastMessage.extra.put("reasonMsg", it)
        }
        // The index is searched again because the list may have changed during the network call.
        val lastIndex = messagesState.value.indexOfLast { it == lastMessage }
        payloadChannel.emit(ChatUpdate.NotifyItem(lastIndex))
        lastMessageState.value = lastMessage.state.value
        // Persists question uuid, answer uuid, reference docs and both texts, with empty defaults
        // for missing values.
        messageHandler.asyncMessageState(
            question.uuid,
            lastMessage.uuid,
            messageNetDetail.extra.refDocs ?: emptyList(),
            messageNetDetail.extra.reasonMsg ?: "",
            messageNetDetail.message ?: ""
        )
    }

    // 消息初始化
    private suspend fun asyncOnInit(db: OcegUserDataBase, lastAiMsg: AiMessageEntry) {
        // Same check as asyncLatestMessageState but on stored entries: lastAiMsg is the answer and
        // the newest entry from queryLatestMessage(true) is taken as its question. Only storage is
        // updated; messagesState and payloadChannel are not touched.
        Log.d("AiMessageScreen", "asyncOnInit")
        val isFinished: (Int?) -> Boolean = {
            it == AiMessageState.CANCEL.state ||
                    it == AiMessageState.ERROR.state ||
                    it == AiMessageState.SUCCESS.state
        }
        if (isFinished(lastAiMsg.state)) {
            Log.d("AiMessageScreen", "asyncLatestMessageState: ${lastMessageState.value}. 不处理")
            return
        }

        // With no stored entry there is nothing to check.
        val currentMessage = db.aiMessageDao.queryLatestMessage(true) ?: return

        val aiMessageNetDetail = repository.fetchMessageDetail(
            currentMessage.extra?.opt("aiType")?.run { toString().toIntOrNull() },
            currentMessage.uuid
        )
        if (aiMessageNetDetail !is NetworkResult.Success) {
            if (aiMessageNetDetail is NetworkResult.Error && aiMessageNetDetail.code == 5143) {
                val errorState = AiMessageState.ERROR.state
                messageHandler.updateMessageState(currentMessage.uuid, errorState)
                messageHandler.updateMessageState(lastAiMsg.uuid, errorState)
            }
            return
        }
        val messageNetDetail = aiMessageNetDetail.data
        if (messageNetDetail == null || messageNetDetail.extra.messageStatus != 2) {
            Log.d(
                "AiMessageScreen",
                "asyncLatestMessageState: messageNetDetail:$messageNetDetail. 消息未结束不处理."
            )
            return
        }
        messageHandler.asyncMessageState(
            currentMessage.uuid,
            lastAiMsg.uuid,
            messageNetDetail.extra.refDocs ?: emptyList(),
            messageNetDetail.extra.reasonMsg ?: "",
            messageNetDetail.message ?: ""
        )
    }

    // 重试功能
    fun reThink(lastMessage: AIMessageUIItem) {
        // Without a user id nothing happens; if the answer's question is no longer in the list,
        // the retry is dropped.
        val userId = uid.value ?: return
        // The old answer item is swapped for a fresh pending one rather than reset, so the retried
        // answer gets a new uuid while the question is sent again under its own uuid.
        viewModelScope.launch(Dispatchers.Default) {
            // 遍历找到该条数据
            val question =
                messagesState.value.firstOrNull { it.uuid == lastMessage.qid } ?: return@launch
            // 1.标记为等待状态
            question.state.value = AiMessageState.PENDING.state
            // 2.构造临时的新Msg承接用户等待
            val newMessageRecord: AiMessageEntry = createPendingFromItem(question)
            // 3.本地数据加载到界面
            messagesState.update { currentList ->
                currentList - lastMessage + newMessageRecord.asUiItem()
            }
            // 4.Db缓存重试的临时的新ViewRecord
            messageHandler.updateReThinkAction(question.uuid, newMessageRecord)
            // 5.再次请求
            IMCenter.getInstance().sendMessage(
                MessageFactory.createAiMessageV2(
                    question.uuid,
                    userId,
                    question.message.value,
                    question.extra.opt("aiType")
                        ?.run { toString().toIntOrNull() }
                        ?: 2,
                    question.extra.opt("aiSubType")?.toString(),
                )
            )
        }
    }

    private fun createPendingFromItem(
        question: AIMessageUIItem
    ): AiMessageEntry {
        // The timestamp is one after the question's, so 5000 gives 5001 and the new answer sorts
        // right after it; a question without a timestamp uses now plus one.
        return AiMessageEntry(
            UUID.randomUUID().toString(),
            question.uuid,
            uid.value,
            null,
            false,
            null,
            AiMessageState.PENDING.state,
            (question.timestamp ?: System.currentTimeMillis()) + 1,
            null
        )
    }

    // 取消功能
    // 追加取消状态
    fun cancelThink(lastMessage: AIMessageUIItem) {
        // Only acts for a logged-in user. Both notify functions skip CANCEL, so a send result
        // arriving later cannot overwrite it.
        uid.value ?: return
        viewModelScope.launch {
            lastMessage.state.value = AiMessageState.CANCEL.state
            // Looked up by equality after the state change; the stored state is updated last,
            // through messageHandler.
            val index = messagesState.value.indexOfLast { it == lastMessage }
            payloadChannel.emit(
                ChatUpdate.NotifyItem(
                    index,
                    ChatUpdate.NotifyItem.PAYLOAD_STATE
                )
            )
            lastMessageState.value = messagesState.value.lastOrNull()?.state?.value
            messageHandler.updateMessageState(lastMessage.uuid, AiMessageState.CANCEL.state)
        }
    }

    // 追加一条Pending状态的消息
    private fun createPendingFromEntry(
        message: AiMessageEntry
    ): AiMessageEntry {
        // Builds the answer placeholder for a new question: a fresh uuid, the question's uuid as
        // link, no content, PENDING, and a timestamp one after the question's so the pair stays in
        // order.
        return AiMessageEntry(
            UUID.randomUUID().toString(),
            message.uuid,
            message.f,
            null,
            false,
            null,
            AiMessageState.PENDING.state,
            message.timestamp + 1,
            null
        )
    }

    /**
     * Reloads the user id, then asks for the model list only while none has arrived; since aiResp
     * waits on aiRespChannel, this signal is what starts the first fetch.
     */
    fun checkResp() {
        refreshUid()
        viewModelScope.launch {
            if (aiResp.value == null) {
                aiRespChannel.emit(Unit)
            }
        }
    }

    // 重新获取uid
    fun refreshUid() {
        // Assigning an equal value does not re-emit, so this retriggers uid-based flows only on a
        // real change.
        uid.value = UserInfo.uid
        Log.d("AiChatV2ViewModel", "refreshUid: ${uid.value}")
    }

    fun sendMessage(message: String) {
        viewModelScope.launch {
            // The local uid shadows the property, and with no user the send is dropped. The pair
            // is saved before it is shown, and shown before it is sent, so a send result can find
            // both items in the list.
            val uid = uid.value ?: return@launch
            val question = buildMessageEntry(message)
            val qAnswer = createPendingFromEntry(question)
            // 插入本地数据库
            messageHandler.insertMessagePair(question, qAnswer)
            // 更新数据源
            messagesState.update { currentList ->
                currentList + question.asUiItem() + qAnswer.asUiItem()
            }
            // aiType falls back to 2 when extra holds no numeric value; aiSubType is passed as
            // text or null.
            IMCenter.getInstance().sendMessage(
                MessageFactory.createAiMessageV2(
                    question.uuid,
                    uid,
                    message,
                    question.extra?.opt("aiType")
                        ?.run { toString().toIntOrNull() }
                        ?: 2,
                    question.extra?.opt("aiSubType")?.toString(),
                )
            )
        }
    }

    /**
     * isSelected is a constructor property, so it is part of equals and hashCode; two entries
     * differ when only the flag differs.
     */
    data class AiUiModel(val model: AiModel, var isSelected: Boolean = false)

    /**
     * Item-level change notices carrying a list position; each subclass compares its fields by
     * value in equals and hashCode.
     */
    sealed class ChatUpdate {
        /**
         * payload names what changed; the default PAYLOAD_NOTIFY_ALL covers the whole item.
         */
        class NotifyItem(val position: Int, val payload: String = PAYLOAD_NOTIFY_ALL) :
            ChatUpdate() {

            override fun toString(): String {
                return "NotifyItem(position=$position, payload=$payload)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is NotifyItem) return false

                if (position != other.position) return false
                if (payload != other.payload) return false

                return true
            }

            override fun hashCode(): Int {
                var result = position.hashCode()
                result = 31 * result + payload.hashCode()
                return result
            }

            companion object {
                const val PAYLOAD_NOTIFY_ALL = "PAYLOAD_NOTIFY_ALL"
                const val PAYLOAD_STATE = "PAYLOAD_STATE"
                const val PAYLOAD_OPERATE = "PAYLOAD_OPERATE"
            }
        }

        /**
         * Carries a text piece for the item at position; two instances are equal when both
         * position and content match.
         */
        class AppendThink(val position: Int, val content: String) : ChatUpdate() {
            override fun toString(): String {
                return "AppendThink(position=$position, content=$content)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AppendThink) return false

                if (position != other.position) return false
                if (content != other.content) return false

                return true
            }

            override fun hashCode(): Int {
                var result = position.hashCode()
                result = 31 * result + content.hashCode()
                return result
            }
        }

        /**
         * Same shape as AppendThink, with its own type, so the two never compare equal.
         */
        class AppendAnswer(val position: Int, val content: String) : ChatUpdate() {
            override fun toString(): String {
                return "AppendAnswer(position=$position, content=$content)"
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is AppendAnswer) return false

                if (position != other.position) return false
                if (content != other.content) return false

                return true
            }

            override fun hashCode(): Int {
                var result = position.hashCode()
                result = 31 * result + content.hashCode()
                return result
            }
        }
    }

    companion object {
        /** Messages loaded per page of the history. */
        const val CHAT_PAGE_SIZE = 20

        /**
         * Maps each short label to a longer form of the same label.
         */
        val LANGUAGE_PAIRS = mapOf(
            "哈尔滨老师" to "哈尔滨剑桥学院老师",
            "哈尔滨学生" to "哈尔滨剑桥学院学生",
            "烟台老师" to "烟台城科老师",
            "烟台学生" to "烟台城科学生"
        )
    }
}
