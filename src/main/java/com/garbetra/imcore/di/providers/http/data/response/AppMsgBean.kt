/*
 * Holds one chat message from an HTTP response: the sender, a group flag, a timestamp, an optional
 * quoted message and a typed payload. It also has mutable UI-state flags. refDescContent turns the
 * payload into a short preview string for the quoted message. isSelfMsg compares the sender's uid
 * with the session's user id.
 */
package com.garbetra.imcore.di.providers.http.data.response

import app.session.SessionStore
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.message.model.ForwardMessage

data class AppMsgBean<out T : SnapBean>(
    /* 消息的唯一标识 */
    val uuid: String,
    /* 发送者信息 */
    val sendUserInfo: UserInfo?,
    val isGroupMsg: Boolean,
    val cc: Int?,
    /* 发送时间戳 */
    val timestamp: Long?,
    val refAppMsg: AppMsgBean<*>?,
    val snapBean: @UnsafeVariance T?
) {
    /* 当前消息是否有被选中 */
    var isSelected = false

    /* 消息是否正在播放 */
    var isPlaying = false

    /* 当前消息是否只显示时间 */
    var isTimeShowing = false

    /* 当前消息是否进入编辑状态 */
    var isEdit: Boolean = false

    /* 引用消息document是否重新拉取 */
    var isRefFakeing: Boolean = false

    /**
     * This is recomputed on every read. A null snapBean, or a subtype that no branch matches,
     * keeps the default text, and so does a text payload whose content is null. For example, a
     * FileSnapBean with name "a.pdf" and unit "2MB" yields "[文件]a.pdf2MB".
     */
    val refDescContent: String
        get() {
            var content = "此消息不存在" //默认值
            snapBean?.let {
                when (it) {
                    is TextSnapBean -> {
                        content = it.content ?: "此消息不存在"
                    }
                    is AudioSnapBean -> content = "[语音]"
                    is EmojiSnapBean -> content = "[动画表情]${it.desc}"
                    is FileSnapBean -> content = "[文件]${it.name}${it.unit}"
                    is ImageSnapBean -> content = "[图片]"
                    /* 撤回的消息保留默认值 */
                    is RetractSnapBean -> {
                    }
                    is ShareLiveSnapBean -> content = "[直播分享]"
                    is ShareMomentSnapBean -> content = "[新鲜事分享]"
                    is ForwardMessage.ForwardSnapShot -> content = "[${it.title}]"
                }
            }
            return content
        }

    /* 是否自己发的消息 */
    val isSelfMsg: Boolean by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The value is computed once, on first access, under a lock. A later change of
        // SessionStore's user id does not update it.
        sendUserInfo?.uid == SessionStore.instance.userId
    }
}
