package com.ixlevel.whochat.imlib.model.message

import com.ixlevel.whochat.imlib.model.MessageContent
import org.json.JSONObject

/** A notice shown in the middle of a chat, such as a member joining a group. */
class NotifyMessage(var content: String?) : MessageContent() {

    /** A stored notice: its text under "content" in extra. */
    constructor(extra: JSONObject) : this(extra.opt("content")?.toString()) {
        this.extra = extra
    }

    /** A session change: what happened (opt) in session sid, to whom and by whom. */
    constructor(notifyDes: String, opt: String, sid: String, uidList: List<String>?, inviter: String?) :
        this(notifyDes) {
        extra = JSONObject().put("content", notifyDes).put("opt", opt).put("gid", sid)
            .put("uidList", uidList?.joinToString(",")).put("inviter", inviter)
    }

    override fun buildExtra(): JSONObject? = extra
}
