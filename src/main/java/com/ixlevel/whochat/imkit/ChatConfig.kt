/*
 * Central chat settings. Each ChatConfig registers its message row providers into its
 * ProviderManager when built, and carries layout, voice recording, session-tab and
 * session-deletion settings. Its companion holds values shared by all instances. Whether the
 * "more" and AI functions show depends on the current user's spaceId, which is read from UserInfo
 * on every call.
 */
package com.ixlevel.whochat.imkit

import com.ixlevel.whochat.R
import chat.messageitem.FileMessageItemProvider
import chat.messageitem.ImageMessageItemProvider
import chat.messageitem.AudioItemProvider
import chat.messageitem.ShareMomentItemProvider
import chat.messageitem.ShareLiveMessageItemProvider
import com.ixlevel.whochat.imkit.chat.messagelist.provider.HomeworkNotifyProvider
import com.ixlevel.whochat.imkit.chat.messagelist.provider.QuestionnaireNotifyProvider
import com.ixlevel.whochat.imkit.chat.messagelist.provider.ForwardMessageProvider
import com.ixlevel.whochat.imkit.chat.messagelist.provider.NotifyMessageProvider
import com.ixlevel.whochat.imkit.chat.messagelist.provider.RemoteEmojiProvider
import com.ixlevel.whochat.imkit.chat.messagelist.provider.RetractMessageProvider
import com.ixlevel.whochat.imkit.chat.messagelist.provider.TextMessageProvider
import app.chat.model.SessionTab
import adapter.ProviderManager
import com.ixlevel.whochat.store.UserInfo

class ChatConfig {

    val messageProvider = ProviderManager()
    /**
     * Width-to-height ratios in ascending order, from 0.5625 (9/16) up to about 1.78 (16/9).
     */
    val messageImageRates = arrayListOf(9 / 16.0, 3 / 4.0, 1.0, 4 / 3.0, 16 / 9.0)
    /**
     * Index 0 is the minimum, 1000, and index 1 is the maximum, 60 * 1000 = 60000. Both the array
     * elements and the variable itself can be replaced.
     */
    var voiceRecordTimeLimit = arrayOf(RECORD_TIME_MIN, RECORD_TIME_MAX)
    // 最大群多人消息的条数
    var maxMultiPartLimit: Int = 200
    //当退出，解散，踢出之后 是否需要删除当前回话
    var isDeleteSessionWhenExitSession: Boolean = true
    var isDeleteSessionWhenKickSession: Boolean = true
    var isDeleteSessionWhenDisbandSession: Boolean = true
    var messageDiffTime = 350000
    /** How message rows are laid out: 1 puts my messages on the right and the others' on the left. */
    var mode = 1
    /**
     * Each tab's number equals its position in the array, 0 to 4.
     */
    val sessionTabs = arrayOf(
        SessionTab(0, "全部"),
        SessionTab(1, "未读"),
        SessionTab(2, "@我"),
        SessionTab(3, "频道"),
        SessionTab(4, "群聊"),
    )
    /**
     * Runs after messageProvider is initialized, because Kotlin runs property initializers and
     * init blocks in declaration order.
     */
    init {
        initMessageProvider()
    }

    private fun initMessageProvider() {
        messageProvider.addProvider(RetractMessageProvider())
        messageProvider.addProvider(TextMessageProvider())
        messageProvider.addProvider(AudioItemProvider())
        messageProvider.addProvider(ImageMessageItemProvider())
        messageProvider.addProvider(FileMessageItemProvider())
        messageProvider.addProvider(NotifyMessageProvider())
        messageProvider.addProvider(ShareMomentItemProvider())
        messageProvider.addProvider(HomeworkNotifyProvider())
        messageProvider.addProvider(QuestionnaireNotifyProvider())
        messageProvider.addProvider(ShareLiveMessageItemProvider())
        messageProvider.addProvider(ForwardMessageProvider())
        messageProvider.addProvider(RemoteEmojiProvider())
    }


    /**
     * Pairs by index with getMessageFuncIcons (0 is scan, 1 is group creation), so both arrays
     * must change together. It never returns null here.
     */
    fun getMessageFuncTexts(): Array<String>? {
        return arrayOf(FUNC_SCAN, FUNC_CREATE_SESSION)
    }

    fun getMessageFuncIcons(): IntArray? {
        return intArrayOf(R.drawable.icon_pop_scan, R.drawable.icon_add_chat_group)
    }
    val spaceId: String
        get() = UserInfo.instance.spaceId

    companion object {
        const val DEFAULT_HISTORY_MESSAGE_COUNT = 100
        //加载聊天记录， 是否开启
        var loadHistoryEnabled = false

        const val FUNC_SCAN = "扫一扫"
        const val FUNC_CREATE_SESSION = "创建群聊"
        const val FUNC_JOIN_MEET = "加入视频会议"
        const val FUNC_CALL_MEET = "发起视频会议"
        const val FUNC_ADD_CONTACT = "添加好友"
        const val RECORD_TIME_MIN = 1000L
        const val RECORD_TIME_MAX = 60 * 1000L
        const val OSS_upload_file = "user-file"
        fun showMessageMoreFunc() = !isOutContact()
        fun showAIFunc() = !isOutContact()
        /**
         * A spaceId of exactly "0" counts as outside, which hides both functions above.
         */
        fun isOutContact(): Boolean {
            return UserInfo.instance.spaceId == "0"
        }

        /**
         * Compares the receiver with the current spaceId: with spaceId "12", "12".isOutContact()
         * is false and "7".isOutContact() is true.
         */
        fun String.isOutContact(): Boolean {
            return UserInfo.instance.spaceId != this
        }
    }
}
