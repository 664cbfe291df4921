/*
 * Keeps the AI chat screen's rows for each channel and turns AI client events into changes to
 * those rows. At construction it registers an event listener and a selection observer with
 * AiClient. Selecting a bot loads that channel's rows, a welcome row plus stored history, into
 * chatLists and posts them, then posts the chosen bean. A sent message appends a user row, a
 * status of 0 appends a blank bot row, and update and end frames fill in the newest matching bot
 * row. After each change the row's index goes out through position, while the list itself is
 * changed in place, and image uploads pick an endpoint by channel.
 */
package com.ixlevel.whochat.ui.activity.chatbot

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetra.imcore.message.model.AiMessage
import com.garbetra.imcore.message.model.Message
import com.garbetra.libai.AiClient
import com.ixlevel.whochat.data.network.response.AiChatBean
import com.squareup.moshi.Moshi
import com.garbetra.imcore.enums.Channel
import com.ixlevel.whochat.data.items.BotChatItemData
import com.ixlevel.whochat.data.network.response.AI9100FileResp
import com.ixlevel.whochat.data.network.response.BaseResponse
import com.ixlevel.whochat.data.network.response.BotChatEntity
import org.json.JSONObject
import com.ixlevel.whochat.network.http.AuthStatus
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.network.http.Status
import com.ixlevel.whochat.network.http.api.BotApi
import com.ixlevel.whochat.network.http.api.Data
import com.ixlevel.whochat.network.http.handler.botApiHandler
import com.ixlevel.whochat.store.UserInfo
import listener.AiChatBeanObserver
import listener.AiEventListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File
import java.util.UUID
import android.util.Base64

class AIChatViewModel(
    private val botApi: BotApi, private val moshi: Moshi
) : ViewModel() {

    companion object {

        /**
         * Only the five listed bot ids get a greeting with the name inserted. Any other id, null
         * included, gets the general welcome, which ignores the name.
         */
        private fun getGreeting(botId: String?, name: String?): String {
            return when (botId) {
                "9090" -> "🤝我是${name}，很高兴见到你！我擅长图文搜索、具备强大的AI搜索引擎哦。有问题尽管问我吧～"
                "9094" -> "🤝我是${name}，很高兴见到你！我很擅长图文聊天、搜索优质数据。有问题尽管问我吧～"
                "9098" -> "🤝我是${name}，很高兴见到你！我很擅长文本交互、响应速度也很快哦。有问题尽管问我吧～"
                "9099" -> "🤝我是${name}，很高兴见到你！我擅长复杂逻辑问题解答、智能化程度很高哦。有问题尽管问我吧～"
                "9100" -> "🤝我是${name}，很高兴见到你！我数学、算法、代码能力优秀，支持图文搜索哦。有问题尽管问我吧～"
                else -> "👏欢迎回来，我是您的AI助手，很高兴看到你。我有什么可以帮你的？"

            }
        }

    }


    /**
     * Rows per channel, keyed by the selected bean's id, and a null key is allowed. Each list is
     * changed in place and is the same instance posted through channelChatLiveData.
     */
    private val chatLists = HashMap<String?, ArrayList<BotChatItemData>>()
    private val channelChatLiveData = MutableLiveData<ArrayList<BotChatItemData>?>()

    /**
     * Index of the row that was last added or changed, so the screen can refresh or scroll to that
     * single row.
     */
    private val position = MutableLiveData(0)


    /**
     * Suggestion lines shown under the chat. StateFlow drops an emit equal to the current list, so
     * an identical suggestion set does not notify again.
     */
    val chatItemsFlow = MutableStateFlow<List<Any>>(ArrayList())
    private val stateLiveData = MutableLiveData<AiChatFragment.State>()
    val selectedAiLiveData = MutableLiveData<AiChatBean?>()
    private var currentAiBean: AiChatBean? = null
    /** Held around each change to the streamed rows, by the screen's own frame handler too, so parts land in order. */
    val mutex = Mutex()

    /**
     * Registration passes this ViewModel along with each callback. The current chat is loaded
     * right away, so a bot that is already selected shows without waiting for the observer.
     */
    init {
        val chatEvent = object : AiEventListener {

            override fun onSendMessage(message: Message<*>) {
                viewModelScope.launch {
                    // A null message content ends the handler without adding a row.
                    val aiMessage = message.messageContent as AiMessage? ?: return@launch
                    stateLiveData.value = AiChatFragment.State.QUERYING
                    // A user row (isMe true); the local image uri wins when non-empty, otherwise
                    // the cloud uri is used.
                    val botChatItemData = BotChatItemData(
                        message.uuid,
                        true,
                        aiMessage.message,
                        aiMessage.localUri.takeIf { !it.isNullOrEmpty() } ?: aiMessage.cloudUri,
                        
                        channel = aiMessage.channel, time = message.timestamp
                    )
                    addChatItem( botChatItemData.channel, botChatItemData)
                }
            }

            override fun onUpdateMessageStatue(id: String, status: Int) {
                viewModelScope.launch {
                    // Only status 0 is acted on. It appends an empty bot row that later update and
                    // end frames fill in.
                    if (status == 0) {
                        var channel: String? = null
                        // Finds the channel of the sent message by scanning every channel's rows
                        // for its id. The labelled break stops at the first hit.
                        out@ for (entry in chatLists) {
                            val itemDataL = entry.value
                            for (itemData in itemDataL) {
                                if (itemData.id== id) {
                                    channel = itemData.channel
                                    break@out
                                }
                            }
                        }

                        // An id found in no list, or a row with no channel, adds nothing.
                        if(channel.isNullOrEmpty()) return@launch

                        val botChatItemData = BotChatItemData(
                            null,
                            false,
                            null,
                            channel = channel,
                        )
                        addChatItem( channel, botChatItemData)
                    }
                }
            }

            override fun onReceiverEndMessage(uuid: String, value: String, channel: String) {
                viewModelScope.launch {
                    mutex.withLock {
                        // Runs under the same lock as chunk updates, so an end frame cannot
                        // interleave with a half-applied chunk.
                        val position =
                            finishStreamingMessage(uuid, value, channel)


                        if (position == null) return@withLock

                        postPosition(position)

                    }
                }
            }

            override fun onReceiverSuggest(suggests: String?, channel: String) {
                viewModelScope.launch {
                    // Lines are emitted for whatever channel is current; the channel argument is
                    // not used to filter them.
                    emitChatLines(suggests, channel)
                }
            }

            override fun onReceiverUpdateMessage(uuid: String, value: String, channel: String) {
                viewModelScope.launch {
                    mutex.withLock {


                        val position = updateStreamingMessage(uuid, value, channel)

                        if (position == null) return@withLock

                        postPosition(position)

                    }
                }
            }
        }


        val aiChatBeanObserver = AiChatBeanObserver { aiChatBean ->
            updateSelectAi(aiChatBean)
        }


        AiClient.getInstance().registerAiMessageEvent(this, chatEvent)

        AiClient.getInstance().aiStore.bindObserver(this, aiChatBeanObserver)

        val chatBean = AiClient.getInstance().aiStore.getCurrentChat()
        if(chatBean != null) {
            updateSelectAi(chatBean)
        }

    }

    private suspend fun emitChatLines(text: String?, channel: String?) {
        val updatedList = ArrayList<Any>().apply {
        // Splits on newlines and drops empty lines, so "a\n\nb" gives ["a","b"]. A null text emits
        // an empty list, which clears the suggestions.
        text?.split("\n")?.filter { it.isNotEmpty() }?.let { addAll(it) }

        }
        chatItemsFlow.emit(updatedList)
    }

    /**
     * Needs the caller to hold mutex, as onReceiverUpdateMessage does. It returns the changed
     * row's index, or null when nothing was changed.
     */
    fun updateStreamingMessage(id: String?, chunk: String?, channel: String): Int? {
        val chatList = chatLists[channel]


        if (chatList == null || chatList.isEmpty()) {
            return null
        }


        // Latest bot item that matches the id or has no id yet
        var insertionIndex = -1
        // Starting the iterator at size walks backward. After previous(), nextIndex() is the index
        // of the element just returned. Example: rows [welcome, user, blank bot] give index 2 on
        // the first step.
        val iterator = chatList.listIterator(chatList.size)
        while (iterator.hasPrevious()) {
            val element = iterator.previous()
            // && binds tighter than ||, so a bot row matches when its id equals a non-empty id, or
            // when it has no id at all. A null or empty frame id therefore matches only unnamed
            // rows.
            if (!element.isMe && (element.id == id && !id.isNullOrEmpty() || element.id.isNullOrEmpty())) {
                insertionIndex = iterator.nextIndex()
                break
            }
        }

        if (insertionIndex == -1) {
            return null
        }




        val chatItemData = chatList[insertionIndex]
        // The IM core handles frames side by side: a part that comes after the end leaves the
        // finished answer as it is.
        if (chatItemData.status == true) return null

        // Naming the row lets later frames with the same id find it even after a newer blank row
        // is appended.
        chatItemData.id = id
        // Replaces rather than appends, so each frame must carry the whole text so far. The " ⚫"
        // suffix stays until finishStreamingMessage writes the final text.
        chatItemData.message = (chunk ?: "") + " ⚫"

        return insertionIndex
    }

    /**
     * Builds a fresh list with the welcome row at index 0 followed by stored history. A null
     * history leaves only the welcome row, and any existing list for the channel is replaced.
     */
    private suspend fun initChatList(userId: String, channel: String?, botName: String?) {
        val chatList= ArrayList<BotChatItemData>()
        chatList.add(getWelcomeChatItemData(channel, botName))

        // A null channel is loaded as "", while the map key stays null.
        val lists = AiClient.getInstance().loadChannelList(userId, channel ?: "")

        chatList.addAll(lists.orEmpty().map {
            BotChatItemData(it.id, it.isMe, it.message, it.imageUrl, it.status, it.channel, it.time)
        })
        chatLists[channel] = chatList
    }

    suspend fun loadChannelChat(userId: String, channel: String?, botName: String?) {
        // A non-empty list is reused, so rows added in this session survive reselecting the bot. A
        // present but empty list is rebuilt.
        if (chatLists.containsKey(channel))  {

            val list  = chatLists[channel]
            if (list.isNullOrEmpty()) {
                initChatList(userId, channel, botName)
            }
        } else {
            initChatList(userId, channel, botName)
        }
        // Posts the stored list instance itself, so later in-place additions are visible to
        // whoever holds it.
        channelChatLiveData.postValue(chatLists[channel])
    }


    /** The parts of a Bing-channel end frame: its message holds the answer, its references and suggestions. */
    fun parseBingChatBean(frame: String): BotChatEntity? =
        runCatching { moshi.adapter(BotChatEntity::class.java).fromJson(JSONObject(frame).optString("message")) }.getOrNull()

    fun getPosition(): MutableLiveData<Int> {
        return position
    }

    fun getChannelChatLiveData(): MutableLiveData<ArrayList<BotChatItemData>?> {
        return channelChatLiveData
    }

    /**
     * postValue may be called from any thread. If several indexes are posted before the main
     * thread runs, only the last one is delivered.
     */
    private fun postPosition(pos : Int) {
        position.postValue(pos)

    }

    private fun updateSelectAi(aiChatBean: AiChatBean) {

        viewModelScope.launch {

            val userId = UserInfo.uid;

            loadChannelChat(userId, aiChatBean.id, aiChatBean.name)
            // Posted after loadChannelChat returns, so the channel's list is posted before the
            // bean.
            selectedAiLiveData.postValue(aiChatBean)
        }
    }

    suspend fun upload9090(userId: String, file: File): AuthStatus<String?> {
        // Reads the whole file into memory and encodes it as a single base64 line with no breaks.
        val encodedImage = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)

        val requestBody = mapOf(
                "type" to "2",
                "imageBase64" to encodedImage,
                "f" to userId
            )


        // Only the request itself is moved to the IO dispatcher; the file read and encoding above
        // run on the caller's context.
        return withContext(Dispatchers.IO) {
            when (val result = botApiHandler {
                botApi.uploadAiImage9090(requestBody)
            }) {
                is NetworkResult.Success -> {
                    // Success can carry a null URL when the response or its data is missing.
                    AuthStatus(Status.SUCCESS,
                        (result.data as BaseResponse<Data?>?)?.data?.blobUrl
                    );
                }

                is NetworkResult.Error -> {
                    // On failure the error message travels in the same slot that would hold the
                    // URL, marked ERR_OTHER.
                    AuthStatus(Status.ERR_OTHER, result.message);
                }
            }
        }
    }

    suspend fun upload9094(userId: String, file: File): AuthStatus<String?> {
        // Runs on the caller's dispatcher. The file goes as a multipart part named "file", typed
        // image/jpg, together with a separate part holding the file name.
        return when (val result = botApiHandler {

            val requestFile = file.asRequestBody("image/jpg".toMediaTypeOrNull())
            val filePart = MultipartBody.Part.createFormData("file", file.name, requestFile)
            val fNamePart = file.name.toRequestBody("multipart/form-data".toMediaTypeOrNull())

            botApi.uploadAiImage9094(fNamePart, filePart)
        }) {
            is NetworkResult.Success -> {
                // The response data is taken as the URL string itself.
                AuthStatus(Status.SUCCESS, (result.data as BaseResponse<Any?>?)?.data as String?);
            }

            is NetworkResult.Error -> {
                AuthStatus(Status.ERR_OTHER, result.message);
            }
        }
    }

    suspend fun upload9100(userId: String, file: File): AuthStatus<String?> {
        // Sends the same multipart shape as upload9094 to a different endpoint.
        return when (val result = botApiHandler {

            val requestFile = file.asRequestBody("image/jpg".toMediaTypeOrNull())
            val filePart = MultipartBody.Part.createFormData("file", file.name, requestFile)
            val fNamePart = file.name.toRequestBody("multipart/form-data".toMediaTypeOrNull())

            botApi.uploadAiImage9100(fNamePart, filePart)
        }) {
            is NetworkResult.Success -> {

                // Takes the first entry's fileUrl. An empty or null list still reports SUCCESS,
                // but with a null URL.
                AuthStatus(Status.SUCCESS,
                    ((result.data as BaseResponse<List<AI9100FileResp>?>?)?.data as List<AI9100FileResp>?)?.firstOrNull()?.fileUrl);
            }

            is NetworkResult.Error -> {
                AuthStatus(Status.ERR_OTHER, result.message);
            }
        }
    }


    /**
     * Channels other than the three mapped ones return null, and no upload is attempted.
     */
    suspend fun uploadImageByChannel(userId: String, file: File, channel: String): AuthStatus<String?>? {

        return when (channel) {
            Channel.BING.value -> upload9090(userId, file)
            Channel.BARD.value -> upload9094(userId, file)
            Channel.GEMINI.value -> upload9100(userId, file)
            else -> null
        }
    }


    /**
     * Takes mutex itself, so callers must not already hold it.
     */
    private suspend fun addChatItem(channel: String?, chatItemData: BotChatItemData) {
        mutex.withLock {
            val channelChatList = chatLists[channel]
            Log.d("zzzz", "addChatItem before  chatList.size:"+channelChatList?.size+".")
            // If the channel has no loaded list, the row is dropped, and position 0 is still
            // posted.
            channelChatList?.add(chatItemData)
            currentAiBean = selectedAiLiveData.value
            // Last index after the add: a list that grows to 3 rows gives position 2.
            val position = if (channelChatList.isNullOrEmpty()) 0 else channelChatList.size-1
            Log.d("zzzz", "chatList.size:"+channelChatList?.size+". position:"+position+".")
            postPosition(position)
        }
    }

    fun getStateLiveData(): MutableLiveData<AiChatFragment.State> {
        return stateLiveData
    }

    /**
     * The welcome row gets a random UUID as id. Since that id is non-empty, the streaming search
     * skips it unless a frame carries that exact id.
     */
    private suspend fun getWelcomeChatItemData(botId: String?, name: String?): BotChatItemData {
        val bots = AiClient.getInstance().aiStore.getAiListAsync()
        val aiBean = bots?.firstOrNull { it.id == botId }
        return BotChatItemData(
            UUID.randomUUID().toString(),false,
            getWelcomeMessage(botId, name),
            channel = botId ?: "")
    }

    /**
     * A null name falls back to a default bot name. With a single AI, the greeting is chosen by
     * bot id; otherwise a general welcome naming the bot is used.
     */
    private fun getWelcomeMessage(botId: String?, name: String?): String {
        val botName = name ?: "AI助手"
        return if (AiClient.getInstance().aiStore.hasSingleAi())
            getGreeting(botId, botName)
        else "👏欢迎回来，我是" + botName + "，很高兴看到你。我有什么可以帮你的？"
    }

    /**
     * Uses the same backward search as updateStreamingMessage but has no status check. It can
     * therefore fill a blank row that never streamed, and a repeated end frame overwrites the
     * text.
     */
    fun finishStreamingMessage(id: String?, text: String?, channel: String): Int? {
        val chatList = chatLists[channel]

        if (chatList == null || chatList.isEmpty()) {
            return null
        }


        // Latest bot item that matches the id or has no id yet
        var insertionIndex = -1
        val iterator = chatList.listIterator(chatList.size)

        while (iterator.hasPrevious()) {
            val element = iterator.previous()
            if (!element.isMe && (element.id == id && !id.isNullOrEmpty() || element.id.isNullOrEmpty())) {
                insertionIndex = iterator.nextIndex()
                break
            }
        }

        if (insertionIndex == -1) {
            return null
        }

        val chatItemData = chatList[insertionIndex]

        chatItemData.id = id
        // The final text replaces the streamed text together with its " ⚫" marker. Setting status
        // true makes later update frames for this row return null.
        chatItemData.message = text
        chatItemData.status = true
        return insertionIndex
    }

}
