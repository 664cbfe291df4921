/*
 * A dialog that confirms forwarding or sharing chat content to targets picked elsewhere. It reads
 * both the targets and the payload from an activity-scoped MessageForwardViewModel. setupViews
 * fills either a grid or a single-recipient header from the mapped target ids, shows a summary
 * chosen by forwardParams.type (0–2 forward, 3 live share, 4 moment share) and wires the send
 * button to doActionSend. A forward message is built once and cached in forwardMessage, so the
 * preview tap and later sends reuse the same uuid that the status listener matches. Completion
 * comes from message-status callbacks, with a one-second Timer as the fallback for moment shares,
 * and onDismiss tears down the popup and timer.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import util.DensityUtils
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import avatar.AvatarInfo
import messagepop.BaseBlockDialog
import app.chat.model.SelectModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.message.MessageFactory
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.model.ForwardMessage
import com.garbetra.imcore.message.model.Message
import com.garbetra.imcore.message.model.ShareLiveMessage
import com.garbetra.imcore.message.model.ShareMomentMessage
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.LayoutForwardDialogBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.chat.ChatPreviewActivity
import com.ixlevel.whochat.imkit.chat.ForwardMessageActivity
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.click
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.convertToSelectModel
import app.decoration.GridSpacingItemDecoration
import app.extensions.setGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import chat.event.DefaultMessageListener
import chat.event.MessageListenerAdapter
import app.socket.SocketLog

import java.util.Timer
import java.util.TimerTask

/**
 * forwardListener only ever receives true, after a successful forward or share.
 */
class ForwardDialog(val forwardListener: ((Boolean) -> Unit)? = null) :
    BaseBlockDialog<LayoutForwardDialogBinding>(LayoutForwardDialogBinding::inflate) {

    private val forwardViewModel: MessageForwardViewModel by activityViewModels()
    private val selectAdapter = SelectModelAdapter()
    /**
     * Filled only for type 3; it is read from the "share_message" argument to build the summary
     * text.
     */
    private var shareLiveMessage: ShareLiveMessage? = null
    private var forwardMessage: Message<*>? = null
    /**
     * Holds the last built moment-share message, so a retry resends that same message flagged
     * retryMsg instead of creating a new one.
     */
    private var shareMomentMessage: Message<*>? = null
    /**
     * successTimer ticks once per second while a moment share is pending, and successCount holds
     * the number of ticks; the count is set back to 0 only when the timeout fires.
     */
    private var successTimer: Timer? = null
    private var successCount = 0

    /**
     * Created on the first moment share and reused by later attempts, so only one listener is
     * registered per dialog.
     */
    private var messageListener: DefaultMessageListener? = null
    private var loadingPopup: LoadingPopupView? = null

    /**
     * Cancelling the timer here stops a pending tick from posting the failure toast after the
     * dialog is gone.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        loadingPopup?.dismiss()
        loadingPopup = null
        successTimer?.cancel()
        successTimer = null
    }

    override fun setupViews() {
        // Registered with the dialog as owner. It completes a forward only when the cached
        // forwardMessage reaches SERVER_SIGN and ignores other statuses and other messages.
        ImCoreClient.instance.getImChangeListener().registerMessageListener(
            this,
            object : MessageListenerAdapter() {
                override fun onMessageStatusChanged(uuid: String, status: Int) {
                    if (uuid == forwardMessage?.uuid) {
                        if (status == MessageStatus.SERVER_SIGN.status) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                loadingPopup?.dismiss()
                                OcegToast.showToast(message = "转发成功")
                                FlowEventBus.emit("eventAction_forward_status", true)
                                dismiss()
                                forwardListener?.invoke(true)
                            }
                        }
                    }
                }
            }
        )
        // Not cancellable, so the dialog closes only from a tap on the input field or from
        // dismiss() calls in code.
        dialog?.apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
        }
        // Cleared so no status callback can match a message until doActionSendForwardMessage
        // builds one.
        forwardMessage = null
        // The decoration's span count of 5 must match the GridLayoutManager span count set below,
        // or the spacing misaligns.
        binding.messageList.addItemDecoration(
            GridSpacingItemDecoration(
                5,
                DensityUtils.dp(requireContext(), 16),
                DensityUtils.dp(requireContext(), 18)
            )
        )
        binding.messageList.layoutManager = GridLayoutManager(requireContext(), 5)
        binding.messageList.adapter = selectAdapter
        selectAdapter.setOnItemChildClickListener { adapter, _, position ->
            adapter.data.getOrNull(position) as? SelectModel
        }
        binding.inputField.setOnClickListener { dismiss() }
        binding.tvSend.setOnClickListener {
            // The popup stays up until a status callback, an early-exit path or the timeout
            // dismisses it.
            loadingPopup = XPopup.Builder(context)
                .asLoading()
            loadingPopup?.show()
            lifecycleScope.launch {
                doActionSend()
            }
        }
        lifecycleScope.launch {
            // With no selection view model the coroutine returns early, leaving the list empty and
            // the button labels unset.
            val transIds = forwardViewModel.contractSelectViewModel?.buildMappedTransIds() ?: return@launch
            val selectModels = transIds.convertToSelectModel()
            selectAdapter.setList(selectModels)
            // Exactly one target shows the header with avatar and name; zero or several targets
            // show the grid instead.
            if (selectModels.size != 1) {
                binding.footerLayout.visibility = View.GONE
                binding.messageList.visibility = View.VISIBLE
            } else {
                binding.footerLayout.visibility = View.VISIBLE
                binding.messageList.visibility = View.GONE
                val cover = selectModels.first().data
                if (cover is com.garbetra.base.model.UserInfo) {
                    (binding.ivTransUserAvatar as AvatarImageView).loadAvatar(
                        AvatarInfo(
                            cover.name,
                            cover.avatarBucketName,
                            cover.avatarObjectKey,
                            cover.phone
                        ),
                        scope = lifecycleScope
                    )
                    binding.titleText.text = cover.showName
                } else if (cover is GroupInfo) {
                    if (!cover.fileName.isNullOrEmpty() && !cover.bucketName.isNullOrEmpty()) {
                        (binding.ivTransUserAvatar as AvatarImageView).loadAvatar(
                            AvatarInfo(cover.name, cover.bucketName, cover.fileName, ""),
                            scope = lifecycleScope
                        )
                    } else {
                        // 群组没有头像时使用前4位成员的头像
                        val avatars = cover.idList?.take(4)
                            ?.map { UserInfoManager.instance.loadUserInfo(it) }
                            ?.map {
                                AvatarInfo(
                                    it?.name,
                                    it?.avatarBucketName,
                                    it?.avatarObjectKey,
                                    it?.phone
                                )
                            }
                        (binding.ivTransUserAvatar as AvatarImageView).setAvatars(avatars, scope = lifecycleScope)
                    }
                    binding.titleText.text = cover.name
                }
            }
            // Example: three ids give "发送(3)" with "分别发送给："; zero or one id gives plain "发送".
            if (transIds.isNotEmpty() && transIds.size != 1) {
                binding.tvSend.text = "发送(${transIds.size})"
                binding.tvSendTo.text = "分别发送给："
            } else {
                binding.tvSend.text = "发送"
                binding.tvSendTo.text = "发送给："
            }
        }

        // Types 3 and 4 return early, so they never get the tap-to-preview handler attached below.
        when (forwardViewModel.forwardParams?.type) {
            0 -> {
                lifecycleScope.launch {
                    // Only the first selected message is summarised, and an empty selection leaves
                    // a blank summary.
                    val message = forwardViewModel.forwardParams?.messages?.firstOrNull()
                    if (message == null) {
                        binding.tvMessage.text = ""
                        return@launch
                    }
                    // Shows a summary of the first selected message's origin message.
                    binding.tvMessage.text = message.findOriginMessage()
                        ?.let { with(MessageUtils) { it.getDescMergeAtFromMessage() } } ?: ""
                }
            }

            1 -> {
                val count = forwardViewModel.forwardParams?.messages?.size ?: 0
                binding.tvMessage.text = "[合并转发]共${count}条消息"
            }

            2 -> {
                val count = forwardViewModel.forwardParams?.messages?.size ?: 0
                binding.tvMessage.text = "[逐条转发]共${count}条消息"
            }

            3 -> {
                shareLiveMessage = arguments?.getParcelable<ShareLiveMessage>("share_message")
                binding.arrow.setGone()
                binding.textContainer.setBackgroundColor(requireContext().getColor(R.color.transparent))
                binding.tvMessage.text =
                    "${UserInfo.instance.userName}邀请你观看直播\"${shareLiveMessage?.title}\""
                return
            }

            4 -> {
                binding.textContainer.setGone()
                return
            }

            else -> {}
        }

        // A tap builds or reuses the cached forward message and opens its preview, passing empty
        // lists when source or msgIds are absent; a later send then delivers that same message.
        binding.tvMessage.click(lifecycleScope) {
            lifecycleScope.launch {
                val message = doActionSendForwardMessage()
                message?.let {
                    ChatPreviewActivity.start(
                        requireContext(),
                        (message.messageContent as ForwardMessage?)?.isGroup,
                        (message.messageContent as ForwardMessage?)?.source
                            ?: emptyList(),
                        (message.messageContent as ForwardMessage?)?.msgIds
                            ?: emptyList()
                    )
                }
            }
        }

    }

    /**
     * keywordState is collected while the dialog is at least CREATED, and each emitted value is
     * treated as a group id to drop from the selection.
     */
    override fun setupListeners() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                forwardViewModel.keywordState.collect { keywordKey ->
                    checkAndRemoveSelectGroup(keywordKey)
                }
            }
        }
    }

    /**
     * 点击发送
     * 1）分享直播、分享朋友圈：直接调用发送
     * 2）其他类型：生成转发消息后发送
     *
     */
    private suspend fun doActionSend() {
        // Types 3 and 4 send their share payloads directly; every other type goes through the
        // cached forward message.
        when (forwardViewModel.forwardParams?.type) {
            3 -> {
                sendShareLiveMessage()
            }

            4 -> {
                sendShareMomentMessage()
            }

            else -> {
                val message = doActionSendForwardMessage()
                // A null result means targets or messages were missing, so the popup is closed
                // here; otherwise it waits for the SERVER_SIGN callback.
                if (message == null) loadingPopup?.dismiss()
                message?.let { IMCenter.getInstance().sendMessage(it) }
            }
        }
    }

    /**
     * 生成转发消息，已生成过则直接返回
     */
    private suspend fun doActionSendForwardMessage(): Message<*>? {
        // Once built, the message is returned as is on every later call, even if the selection has
        // changed since.
        if (forwardMessage == null) {
            val transIds = forwardViewModel.contractSelectViewModel?.buildMappedTransIds()
            if (transIds.isNullOrEmpty()) {
                SocketLog.logError("转发人员为空")
                OcegToast.showToast(message = "请选择人员后重新转发")
                return null
            }
            val messages = forwardViewModel.forwardParams?.messages.orEmpty()
            // With no messages nothing is cached, so a later attempt looks again.
            if (messages.isEmpty()) {
                SocketLog.logError("转发消息为空")
                OcegToast.showToast(message = "请选择消息后重新转发")
                return null
            }
            val originTitle = ForwardMessageActivity.getOriginTitle(arguments)
            // The forward wraps every selected message and is addressed to all mapped target ids
            // at once, with an empty title when none is passed.
            val message = MessageFactory.createForwardMessage(
                UserInfo.uid,
                originTitle ?: "",
                transIds,
                messages,
                true,
            )
            forwardMessage = message
            return message
        }
        return forwardMessage
    }

    /**
     * 从选中列表中移除已失效的群组，列表为空时关闭弹窗
     */
    private fun checkAndRemoveSelectGroup(groupId: String) {
        // An empty key never matches a group and is ignored.
        if (groupId.isEmpty()) return
        lifecycleScope.launch(Dispatchers.Main) {
            // If no selected group matches, nothing happens. Removing the last selection closes
            // the dialog with an error.
            if (selectAdapter.data.size != 0) {
                // If no selected group has this gid, the coroutine returns here, so the emptiness
                // check below is skipped. Example: selection [group A] with key A removes A,
                // leaving the list empty, which closes the dialog.
                selectAdapter.remove(selectAdapter.data.firstOrNull {
                    (it.data as? GroupInfo)?.gid == groupId
                } ?: return@launch)
            }
            if (selectAdapter.data.isEmpty()) {
                OcegToast.showToast("选中群组已移除，请重新选择")
                dismiss()
            }
        }
    }

    /**
     * 发送分享直播
     */
    private fun sendShareLiveMessage() {
        // One share-live message is sent per target id, and success is reported right away without
        // waiting for any status callback.
        lifecycleScope.launch {
            val message = arguments?.getParcelable<ShareLiveMessage>("share_message")
            if (message != null) {
                forwardViewModel.contractSelectViewModel?.buildMappedTransIds()?.forEach {
                    val sendMessage = MessageFactory.createShareLiveMessage(
                        UserInfo.uid,
                        it,
                        message
                    )
                    IMCenter.getInstance().sendMessage(sendMessage)
                }
            }

            withContext(Dispatchers.Main) {
                OcegToast.showToast(message = "分享成功")
                loadingPopup?.dismiss()
                forwardListener?.invoke(true)
                dismiss()
            }
        }
    }

    /**
     * 发送分享朋友圈
     */
    private suspend fun sendShareMomentMessage() {
        val message = arguments?.getParcelable<ShareMomentMessage>("share_message")
        if (message != null) {
            // The target ids are written onto the parcelled share payload itself, so one message
            // carries every recipient.
            message.source = forwardViewModel.contractSelectViewModel?.buildMappedTransIds()
            // The first attempt builds a new message; later attempts reuse the cached one and flag
            // its content as a retry.
            val send = if (shareMomentMessage == null) {
                MessageFactory.createShareMomentMessage(
                    UserInfo.uid,
                    message
                )
            } else {
                shareMomentMessage?.apply {
                    (messageContent as ShareMomentMessage?)?.retryMsg = true
                }
            }
            shareMomentMessage = send
            // The listener captures send from the first call, which stays valid on retries because
            // the cached message object is reused.
            if (messageListener == null) {
            messageListener = object : DefaultMessageListener() {
                override fun onMessageStatusChanged(uuid: String, status: Int) {
                    if (uuid == send!!.uuid) {
                        // Any non-negative status counts as success here, unlike forwarding, which
                        // waits for SERVER_SIGN.
                        if (status >= 0) { // 发送成功
                            shareMessageSendSuccess(send)
                        }
                    }
                }
            }
            // Registered against this dialog, so it is removed when the dialog is destroyed.
            ImCoreClient.instance.getImChangeListener().registerListener(
                this@ForwardDialog,
                messageListener!!
            )
            }
            IMCenter.getInstance().sendMessage(send!!)
            // The timer starts after the send is queued, so the timeout counts from that moment.
            startSuccessTimer()
        }
    }

    /**
     * 分享消息发送成功
     */
    private fun shareMessageSendSuccess(message: Message<*>?) {
        // Cancelling the timer first stops a later tick from showing the failure toast after
        // success.
        lifecycleScope.launch(Dispatchers.Main) {
            successTimer?.cancel()
            loadingPopup?.dismiss()
            OcegToast.showMessage("分享成功")
            dismiss()
            forwardListener?.invoke(true)
        }
    }

    /**
     * 开始计时，超过6秒视为发送失败
     */
    private fun startSuccessTimer() {
        // The first tick comes after 1000 ms and then every 1000 ms on the Timer's thread, so UI
        // work hops to Main. Example: the seventh tick makes successCount 7, which is more than 6
        // and triggers the failure toast, while the dialog stays open so the user can retry.
        successTimer = Timer()
        successTimer!!.schedule(object : TimerTask() {
            override fun run() {
                successCount++
                if (successCount > 6) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        successTimer!!.cancel()
                        successTimer = null
                        successCount = 0
                        loadingPopup?.dismiss()
                        OcegToast.showToast("发送失败，请重试")
                    }
                }
            }
        }, 1000, 1000)
    }
}
