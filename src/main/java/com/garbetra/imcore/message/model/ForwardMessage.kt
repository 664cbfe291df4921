/*
 * Models a merged-forward message that bundles other messages, and moves it between three forms: a
 * JSON extra built by buildExtra, a Parcel written by writeToParcel and read back by CREATOR, and
 * a database entity turned back into an instance by recoverFromDb. recoverFromDb resolves each
 * bundled message id through the in-memory cache, then the local repository, then a remote fetch.
 * getSnapShot builds a display summary (a title plus one sender name and description per bundled
 * message) once per instance, guarded by a mutex and stored in a private field.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable

import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.http.data.response.SnapBean
import com.garbetra.imcore.di.providers.iocal.entity.MessageEntity
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.message.ConvertUtils
import com.garbetra.imcore.message.MessageCache
import com.garbetra.imcore.message.MessageUtils

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.json.JSONArray
import org.json.JSONObject

/**
 * 合并转发消息
 */
data class ForwardMessage(
    val transId: List<String>,

    val msgType: Int = MsgType.CHAT.value,

    val message:List<Message<*>>,

    val isParent: Boolean, // 是否是顶层消息

    val parentUUID: String,

    val source: List<String>, // 发送方id和接收id

    // 这个字段用来标识该消息是不是重试的
    val retryMsg: Boolean = false

) : IMessageContent {

    /**
     * Null when source lacks either the sender id or the acceptor id, or either is empty;
     * otherwise the MessageUtils.isGrid result for the pair. Computed on first access only.
     */
    val isGroup: Boolean? by lazy {
        val sender = source.getOrNull(0)
        val acceptor = source.getOrNull(1)
        if (sender.isNullOrEmpty() || acceptor.isNullOrEmpty()) {
            null
        } else {
            MessageUtils.isGrid(sender, acceptor)
        }
    }

    val msgIds: List<String> by lazy { message.map { it.uuid } }

    /**
     * Filled once by getSnapShot inside the mutex and returned directly on later calls.
     */
    private var snapshot: ForwardSnapShot? = null


    /**
     * transId and messages are added only when non-empty, while source and retryMsg are always
     * written.
     */
    override fun buildExtra(moshi: Moshi): JSONObject {
        val jsonObject = JSONObject()
        if (transId.isNotEmpty()) {
            jsonObject.put("transId", JSONArray(transId))
        }
        val msgIds = message.map { it.uuid }
        if (msgIds.isNotEmpty()) {
            jsonObject.put("messages", JSONArray(msgIds))
        }

        jsonObject.put("source", JSONArray(source))
        jsonObject.put("retryMsg",retryMsg)

        return jsonObject
    }

    private val mutex = Mutex()
    /**
     * 异步获取合并消息快照
     */
    suspend fun getSnapShot(): ForwardSnapShot? {
        // Fast path without the lock; the same check repeats inside the lock so concurrent callers
        // that waited do not rebuild the snapshot.
        snapshot?.let { return it }

        return mutex.withLock {
            snapshot?.let { return it }

            // The title depends on isGroup: true gives a fixed group title; false joins both
            // users' showName values; null falls to the generic title. For example, source with a
            // single id makes isGroup null, so the generic title is used.
            val title = when (isGroup) {
                true -> {
                    "群聊的会话记录"
                }

                false -> {
                    val sender = source.getOrNull(0)
                    val acceptor = source.getOrNull(1)
                    if (sender.isNullOrEmpty() || acceptor.isNullOrEmpty()) {
                        "会话记录"
                    } else {
                        val userInfoProvider = ImCoreClient.instance.userInfoManager

                        val sUser = userInfoProvider.getUserInfoAsync(sender)
                        val aUser = userInfoProvider.getUserInfoAsync(acceptor)

                        val senderName = sUser?.showName
                        val accptorName = aUser?.showName
                        // If either user lookup yields no showName, the generic title is used
                        // instead.
                        if (!senderName.isNullOrEmpty() && !accptorName.isNullOrEmpty()) {
                            "${senderName}和${accptorName}" + "的会话记录"
                        } else "会话记录"
                    }
                }

                else -> "会话记录"
            }

            // One entry per bundled message, in message order; a sender with no showName gets an
            // empty userName.
            val snaps = message.map {
                MsgItemSnap(
                    userName = ImCoreClient.instance.userInfoManager.getUserInfoAsync(it.senderUid)?.showName ?: "",
                    content = with(MessageUtils) { it.getDescMergeAtFromMessage() }
                )
            }


            // This return exits getSnapShot from inside the inline withLock block, after caching
            // the result.
            return ForwardSnapShot(title, snaps, source, msgIds).also { snapshot = it }
        }
    }

    override fun describeContents(): Int  = 0

    /**
     * The write order must match createFromParcel exactly: transId, msgType, message count, each
     * message, isParent, parentUUID, source, retryMsg. Booleans are written as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        parcel.writeStringList(transId)
        parcel.writeInt(msgType)
        parcel.writeInt(message.size)
        message.forEach { it.writeToParcel(parcel,flags) }
        parcel.writeInt(if (isParent) 1 else 0)
        parcel.writeString(parentUUID)
        parcel.writeStringList(source)
        parcel.writeInt(if (retryMsg) 1 else 0)
    }


    data class MsgItemSnap(
        val userName: String,
        val content: CharSequence
    )


    data class ForwardSnapShot(
        val title: String,
        val itemSnaps: List<MsgItemSnap>?,
        val source: List<String>,
        val msgIds: List<String>,
    ) : SnapBean()


    companion object {


        /**
         * Rebuilds an instance from a stored entity. It always sets isParent to false and
         * parentUUID to empty, and leaves msgType at its default.
         */
        suspend fun recoverFromDb(messageEntity: MessageEntity, moshi: Moshi): ForwardMessage {

            val transIds = mutableListOf<String>()
            val messages = mutableListOf<Message<*>>()
            val extra= messageEntity.extra
            val listStringType = Types.newParameterizedType(List::class.java, String::class.java)
            // Null entries in the stored transId array are filtered out.
            extra?.optJSONArray("transId")?.let { array ->
                moshi.adapter<List<String?>>(
                    listStringType
                ).nullSafe().fromJson(array.toString())?.filterNotNull()?.let{
                    transIds.addAll(it)
                }
            }


            // Ids come from the entity's comma-separated message field; "a,b" resolves ids a and b
            // in that order.
            messageEntity.message?.let { str ->
                val msgIds = str.split(",")
                for (id in msgIds) {
                    val message = MessageCache.get(id) ?: run {
                        val provider = ImCoreClient.instance.messageRepository
                        val msg = provider.queryMessage(id)?.let { with(ConvertUtils) { it.toMessage() } }
                        // A message fetched remotely is inserted into the local repository. Ids
                        // that resolve nowhere are skipped, so messages can be shorter than the id
                        // list.
                        msg ?: provider.fetchMessage(id)?.also {
                            provider.insertMessage(with(ConvertUtils) { it.toDBBean() })
                        }
                    }
                    if (message != null) {
                        messages.add(message)
                    }
                }
            }


            val sources = mutableListOf<String>()
            extra?.optJSONArray("source")?.let { array ->
                moshi.adapter<List<String>>(listStringType).fromJson(array.toString())?.let { sources.addAll(it) }
            }

            // optBoolean gives false when the key is absent; a null extra also gives false.
            val retryMsg = extra?.optBoolean("retryMsg")?:false

            return ForwardMessage(
                transId = transIds,
                message = messages,
                isParent = false,
                parentUUID = "",
                source = sources,
                retryMsg = retryMsg
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ForwardMessage> = object : Parcelable.Creator<ForwardMessage> {

            override fun createFromParcel(parcel: Parcel): ForwardMessage  = ForwardMessage(
                transId = parcel.createStringArrayList(),
                msgType = parcel.readInt(),
                message = mutableListOf<Message<*>>().let {
                    // The count written by writeToParcel tells how many Message entries follow in
                    // the parcel.
                    val size = parcel.readInt()
                    for (i in 0 until size){
                        it += Message.CREATOR.createFromParcel(parcel)
                    }
                    it
                },
                isParent = parcel.readInt() != 0,
                parentUUID = parcel.readString(),
                source = parcel.createStringArrayList(),
                retryMsg = parcel.readInt()!=0
            )

            override fun newArray(size: Int): Array<ForwardMessage?> = arrayOfNulls(size)

        }

    }
}
