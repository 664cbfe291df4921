/*
 * A chat message with a generic content payload, identified by a random UUID and stamped with the
 * creation time unless values are given. The session id, group flag, sender and self flag are
 * computed lazily from f, t and s on first access and then cached. findOriginMessage walks nested
 * ForwardMessage content to reach an original message. The message crosses process boundaries as a
 * Parcelable, where writeToParcel and CREATOR must keep the same field order.
 */
package com.garbetra.imcore.message.model

import android.os.Parcel
import android.os.Parcelable
import app.session.SessionStore
import com.garbetra.imcore.enums.MsgType
import com.garbetra.imcore.message.MessageUtils
import java.util.UUID
import kotlin.LazyThreadSafetyMode

data class Message<I : IMessageContent>(
    var uuid: String = UUID.randomUUID().toString(),
    val f: String,
    val t: String,
    var cc: Int? = null,
    var timestamp: Long = System.currentTimeMillis(),
    var needAck: Boolean = false,
    var status: Int? = null,
    var ref: String? = null,
    var at: String? = null,
    var s: String? = null,
    var msgType: MsgType = MsgType.CHAT,
    var messageContent: I?,
    var saveInDb: Int = 0
) : Parcelable {

    /**
     * Computed once from f and t; both are vals, so the cached id cannot go stale.
     */
    val sid: String by lazy { MessageUtils.generateChatSessionId(f, t) }

    val isGroup by lazy { MessageUtils.isGrid(f, t) }

    /**
     * Compared against the session's user id at first access only, so a later change of logged-in
     * user does not refresh this flag.
     */
    val isSelfMsg: Boolean by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        this.senderUid == SessionStore.instance.getUserId()
    }


    /**
     * In groups s is preferred over f when present; because the value is cached, assigning s after
     * first access does not change it.
     */
    val senderUid: String by lazy {
        if (isGroup && s != null) s!!
        else f
    }


    override fun describeContents() = 0x0


    /**
     * Unwraps forwards that hold a single message down to the original message;
     * a forward of several messages is returned itself, an empty one gives null.
     */
    fun findOriginMessage(): Message<*>? {
        val rtn: Message<*>?
        if (this.messageContent is ForwardMessage) {
            // Recurses through chains of single-message forwards: a forward holding a forward that
            // holds message X yields X, while a forward holding two messages stops at itself.
            val forwardMessage = this.messageContent as ForwardMessage
            if (forwardMessage.message.size > 1) {
                rtn = this
            } else if (forwardMessage.message.size == 1) {
                val m = forwardMessage.message.first()
                rtn = when {
                    m.messageContent is ForwardMessage -> {
                        m.findOriginMessage()
                    }
                    else -> {
                        m
                    }
                }
            } else {
                rtn = null
            }
        } else {
            rtn = this
        }
        return rtn
    }


    fun isRetract(): Boolean {
        // status 100 marks a retracted message
        return status == 100
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.uuid)
        out.writeString(this.f)
        out.writeString(this.t)
        // Nullable ints are written as a presence flag followed by the value: cc = 5 writes 1 then
        // 5, null writes only 0. createFromParcel reads the flag first, so the two orders must
        // match.
        if (this.cc == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.cc!!)
        }
        out.writeLong(this.timestamp)
        out.writeInt(if (this.needAck) 1 else 0)
        if (this.status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.status!!)
        }
        out.writeString(this.ref)
        out.writeString(this.at)
        out.writeString(this.s)
        // Stored by enum name, so renaming a MsgType constant breaks reading parcels that were
        // already written.
        out.writeString(this.msgType.name)
        out.writeParcelable(this.messageContent, flags)
        out.writeInt(this.saveInDb)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Message<*>> = object : Parcelable.Creator<Message<*>> {

            override fun createFromParcel(parcel: Parcel): Message<*> {
                // Named arguments are evaluated in the order written here, which mirrors
                // writeToParcel; reordering them would misread every later field.
                return Message<IMessageContent>(
                    uuid = parcel.readString(),
                    f = parcel.readString(),
                    t = parcel.readString(),
                    cc = if (parcel.readInt() == 0) null else parcel.readInt(),
                    timestamp = parcel.readLong(),
                    needAck = parcel.readInt() != 0,
                    status = run {
                        if (parcel.readInt() == 0) null else parcel.readInt()
                    },
                    ref = parcel.readString(),
                    at = parcel.readString(),
                    s = parcel.readString(),
                    msgType = MsgType.valueOf(parcel.readString()),
                    messageContent = parcel.readParcelable<IMessageContent>(Message::class.java.classLoader),
                    saveInDb = parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<Message<*>?> {
                return arrayOfNulls(size)
            }
        }
    }
}
