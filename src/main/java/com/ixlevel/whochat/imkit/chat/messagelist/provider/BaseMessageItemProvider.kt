/*
 * Binds the shared chat message row, while subclasses supply the content type check, the inner
 * content view and its binding. onCreateViewHolder inflates the common row, puts the subclass's
 * content view into its content frame and wraps both in a NestedMessageViewHolder. bindMessage
 * then runs these steps in order: selection state, time, sender name and avatar, click handlers,
 * send status, content binding, highlight flash, and bubble placement when mode is 1. isSelf is a
 * shared field written at the start of each bind and read by the later steps, so those steps must
 * run after it is set for the same message.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.provider

import util.DensityUtils
import adapter.AdapterHost
import adapter.AdapterViewHolder
import adapter.ItemProvider
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.icu.text.SimpleDateFormat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import avatar.AvatarInfo
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.message.model.IMessageContent
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
import com.ixlevel.whochat.store.UserInfo
import app.extensions.setGone
import app.extensions.setVisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import chat.messageitem.MessageItemConfig
import chat.messageitem.NestedMessageViewHolder
import app.chat.model.MessageItem
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import timeformat.TimeFormatter

/**
 * T is the content type a subclass binds; isContentSupported decides which messages reach it, and
 * the casts to T in bindMessage and initContent depend on that check.
 */
abstract class BaseMessageItemProvider<T : IMessageContent> : ItemProvider {
    /**
     * Shared across binds: it is overwritten at the start of each bindMessage call with a non-null
     * item and read by initSendStatus, initUserInfo and applyBubbleLayout during that same call.
     */
    protected var isSelf: Boolean=false
    protected var layoutState: MessageItemConfig=MessageItemConfig()
    protected var timeFormat = SimpleDateFormat("HH:MM aa")


    /**
     * 判断当前 Item 是否需要展示
     * 已撤回的消息不展示
     */
    open fun canDisplay(item: MessageItem): Boolean {
        // matches forwards to this method, so the provider claims an item only when the subclass
        // accepts its content and the message is not retracted.
        return isContentSupported(item.message.messageContent) && !item.message.isRetract()
    }


    /**
     * 创建消息条目的 ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        // The row is inflated with attachToRoot false, so the parent's layout params are applied
        // but the view is not added to the parent here.
        val root = inflateView(parent, LayoutIds.messageItem)
        val nastedLayout = root.findViewById<View>(ResourceIds.contentFrame) as FrameLayout
        val holder = createContentHolder(nastedLayout, viewType)

        // The content view is added only while the frame is still empty, so a frame that already
        // holds a child keeps it and the content holder's root stays detached.
        if (nastedLayout.childCount == 0) {
            nastedLayout.addView(holder.getRootView())
        }

        val context = root.context
        // The nested holder keeps the content holder as childMessageViewHolder, which bindMessage
        // later passes to bindContentHolder.
        return NestedMessageViewHolder(context, root, holder)
    }

    override fun matches(data: Any): Boolean {
        // Any data that is not a MessageItem throws ClassCastException here instead of returning
        // false.
        return this.canDisplay(data as MessageItem)
    }

    /**
     * 绑定单条消息视图
     */
    override fun onBindViewHolder(
        holder: AdapterViewHolder,
        uiMessage: Any,
        position: Int,
        list: List<Any>,
        host: AdapterHost?
    ) {
        // Narrows the untyped item to MessageItem; bindMessage is open, so subclasses can change
        // the whole bind sequence there.
        bindMessage(holder, uiMessage as MessageItem, position, list, host)
    }

    /**
     *  创建内容提供者 Holder 的视图
     */
    protected abstract fun createContentHolder(
        parent: ViewGroup,
        viewType: Int
    ): AdapterViewHolder

    /**
     * A null uiMessage skips every step, and the final safe call does nothing. Overrides should
     * keep the step order, because each later step reads isSelf and the selection flags set first.
     */
    open fun bindMessage(holder: AdapterViewHolder, uiMessage: MessageItem?, position: Int, list: List<Any>, host: AdapterHost?) {
        val time = System.currentTimeMillis()
        if (uiMessage != null) {
            // Comparing the logged-in uid with the sender decides which side, avatar and
            // send-status views the rest of this bind uses.
            isSelf = UserInfo.uid == uiMessage.message.senderUid
            // Checkbox and overlay are shown only in selecting mode, and the tick is set only when
            // the item is both checked and selecting.
            holder.setViewGone(ResourceIds.selectCheckbox, !uiMessage.selecting)
            holder.setViewGone(ResourceIds.selectOverlay, !uiMessage.selecting)
            val selecting = uiMessage.selecting
            (holder.getView(ResourceIds.selectCheckbox) as ImageView?)?.isSelected =
                uiMessage.checked && selecting
            // A tap on the overlay goes to the host with the overlay id and this message, so in
            // selecting mode the host can toggle checked.
            holder.setViewClickListener(ResourceIds.selectOverlay) {
                host?.onViewClick(ResourceIds.selectOverlay, null, uiMessage)
            }

            // 时间
            initTime(holder, position, list, uiMessage)

            // 用户信息
            initUserInfo(holder, position, list, uiMessage, host)

            // 点击事件
            initContent(holder, uiMessage, position, list, host)

            // 发送状态
            initSendStatus(holder, uiMessage, position, list, host)


            // 内容渲染
            if (holder is NestedMessageViewHolder) {
                // T is erased at runtime, so the as? T cast does not check the type itself;
                // isContentSupported is what keeps this content matching T.
                val content = uiMessage.message.messageContent
                bindContentHolder(
                    holder.childMessageViewHolder,
                    holder,
                    content as? T,
                    uiMessage,
                    position,
                    list,
                    host
                )
            }


            // This plays only while highlighted is true. FadeOutListener clears it at the end, so later
            // binds of the same item do not replay it.
            playHighlightAnimation(holder, uiMessage)

            // 气泡布局的调整
            applyBubbleLayout(holder, uiMessage, position, list)

            // This runs after initUserInfo and applyBubbleLayout, so in selecting mode the left
            // avatar ends up gone whatever those steps set, and the checkbox takes its place.
            if (uiMessage.selecting) {
                holder.getView<View>(ResourceIds.leftAvatar)?.visibility = View.GONE
            }
        }


        // Every bind of a non-null item sets read back to false.
        uiMessage?.read = false
    }

    /**
     * Does nothing unless highlighted is set. With repeatCount 3 and REVERSE the alpha runs four
     * 300 ms legs (start to 0, 0 to start, start to 0, 0 to start), about 1.2 s in all, ending at
     * the start alpha just before FadeOutListener hides the mask.
     */
    fun playHighlightAnimation(holder: AdapterViewHolder, uiMessage: MessageItem) {
        if (uiMessage.highlighted) {
            val container = holder.getView<View>(ResourceIds.highlightMask)
            val contentType = uiMessage.message.cc
            // Photo messages start the mask at alpha 0.4 instead of 1, so the flash covers the
            // picture less.
            val isPhotoMessage = contentType == CC.PHOTO.value

            container?.visibility = View.VISIBLE
            container?.setBackgroundResource(DrawableIds.highlightBackground)

            val animatorSet = AnimatorSet()
            val alphaAnim = ObjectAnimator.ofFloat(
                container,
                "alpha",
                if (isPhotoMessage) 0.4f else 1f,
                0f
            ).apply {
                duration = 300L
                repeatCount = 3
                repeatMode = ObjectAnimator.REVERSE
            }

            animatorSet.playTogether(alphaAnim)
            animatorSet.addListener(FadeOutListener(uiMessage, container))
            animatorSet.start()
        }
    }

    /**
     * Only mode 1 mirrors the row by sender; any other mode just left-aligns the sender name. All
     * six lookups happen before any change, so one missing view leaves the whole row as it was.
     */
    fun applyBubbleLayout(holder: AdapterViewHolder, uiMessage: MessageItem, position: Int, list: List<Any>) {
        // 模式为 1 时，按照消息发送方调整气泡的左右布局
        if (IMConfig.getInstance().chatConfig.mode == 1) {
            val tvSenderName = holder.getView(ResourceIds.senderName) as TextView? ?: return
            val ivLeftAvatar = holder.getView<View>(ResourceIds.leftAvatar) ?: return
            val ivRightAvatar = holder.getView<View>(ResourceIds.rightAvatar) ?: return
            val flContent = holder.getView(ResourceIds.contentFrame) as FrameLayout? ?: return
            val ivSendStatus = holder.getView<View>(ResourceIds.sendStatus) ?: return
            val pbSendLoading = holder.getView<View>(ResourceIds.sendProgress) ?: return


            if (isSelf) {
                tvSenderName.gravity = Gravity.END or Gravity.CENTER_VERTICAL
                // Each block edits the existing ConstraintLayout params in place and assigns them
                // back to request a new layout; a view whose params are of another type is left
                // unchanged.
                flContent.layoutParams.let {
                    val params = it as? ConstraintLayout.LayoutParams
                    params?.let {
                        params.marginStart = 0
                        params.goneEndMargin = 0
                        // 8 dp separates the bubble from the right avatar; goneStartMargin adds 8
                        // dp at the start only while ivSendStatus, its start target, is gone.
                        params.marginEnd = DensityUtils.dpToPx(holder.context, 8)
                        params.goneStartMargin = DensityUtils.dpToPx(holder.context, 8)
                        params.startToEnd = ivSendStatus.id
                        params.endToStart = ivRightAvatar.id
                        params.topToBottom = tvSenderName.id
                        params.bottomToBottom = ConstraintSet.PARENT_ID
                        params.constrainedWidth = true
                        params.horizontalChainStyle = ConstraintSet.CHAIN_PACKED
                        // Packed chain with bias 1 pushes the group to the end. Chain order:
                        // pbSendLoading, ivSendStatus, flContent, ivRightAvatar.
                        params.horizontalBias = 1f

                        flContent.layoutParams = params
                    }
                }

                // The status icon sits between the spinner and the bubble, 4 dp before the bubble
                // and aligned to the bubble's bottom.
                ivSendStatus.layoutParams.let {
                    val params = it as? ConstraintLayout.LayoutParams
                    params?.let {
                        params.marginStart = 0
                        params.goneEndMargin = 0
                        params.goneStartMargin = DensityUtils.dpToPx(holder.context, 8)
                        params.marginEnd = DensityUtils.dpToPx(holder.context, 4)
                        params.constrainedWidth = true
                        params.endToStart = flContent.id
                        params.startToEnd = pbSendLoading.id
                        params.bottomToBottom = flContent.id

                        ivSendStatus.layoutParams = params
                    }
                }
                pbSendLoading.layoutParams.let {
                    val params = it as? ConstraintLayout.LayoutParams
                    params?.let {
                        params.marginStart = 0
                        params.goneEndMargin = 0
                        params.goneStartMargin = DensityUtils.dpToPx(holder.context, 8)
                        params.marginEnd = DensityUtils.dpToPx(holder.context, 4)
                        params.endToStart = ivSendStatus.id
                        // As the first element of the chain, pbSendLoading is the chain head whose
                        // packed style and bias ConstraintLayout applies to the group.
                        params.startToEnd = ivLeftAvatar.id
                        params.bottomToBottom = flContent.id
                        params.horizontalChainStyle = ConstraintSet.CHAIN_PACKED
                        params.horizontalBias = 1f

                        pbSendLoading.layoutParams = params
                    }
                }
            } else {
                // Mirrored layout: the chain runs from ivLeftAvatar through flContent,
                // ivSendStatus and pbSendLoading to ivRightAvatar, so flContent is now the head
                // and its bias 0 packs the group to the start.
                tvSenderName.gravity = Gravity.START or Gravity.CENTER_VERTICAL
                flContent.layoutParams.let {
                    val params = it as? ConstraintLayout.LayoutParams
                    params?.let {
                        params.marginStart = DensityUtils.dpToPx(holder.context, 8)
                        params.goneEndMargin = DensityUtils.dpToPx(holder.context, 8)
                        params.marginEnd = 0
                        params.goneStartMargin = 0
                        params.startToEnd = ivLeftAvatar.id
                        params.endToStart = ivSendStatus.id
                        params.topToBottom = tvSenderName.id
                        params.bottomToBottom = ConstraintSet.PARENT_ID
                        params.constrainedWidth = true
                        params.horizontalChainStyle = ConstraintSet.CHAIN_PACKED
                        params.horizontalBias = 0f

                        flContent.layoutParams = params
                    }

                }

                // Here the status icon follows the bubble, 4 dp after it, and gets 8 dp at its end
                // only while its end target, pbSendLoading, is gone.
                ivSendStatus.layoutParams.let {
                    val params = it as? ConstraintLayout.LayoutParams
                    params?.let {
                        params.marginStart = DensityUtils.dpToPx(holder.context, 4)
                        params.goneEndMargin = DensityUtils.dpToPx(holder.context, 8)
                        params.goneStartMargin = 0
                        params.marginEnd = 0
                        params.constrainedWidth = true
                        params.endToStart = pbSendLoading.id
                        params.startToEnd = flContent.id
                        params.bottomToBottom = flContent.id

                        ivSendStatus.layoutParams = params
                    }
                }
                pbSendLoading.layoutParams.let {
                    val params = it as? ConstraintLayout.LayoutParams
                    params?.let {
                        params.marginStart = DensityUtils.dpToPx(holder.context, 4)
                        params.goneEndMargin = DensityUtils.dpToPx(holder.context, 8)
                        params.goneStartMargin = 0
                        params.marginEnd = 0
                        params.endToStart = ivRightAvatar.id
                        params.startToEnd = ivSendStatus.id
                        params.bottomToBottom = flContent.id
                        pbSendLoading.layoutParams = params
                    }
                }
            }
        } else {
            // Outside mode 1 all rows use the left layout from the XML, so only the name alignment
            // is reset.
            val tvSenderName = holder.getView(ResourceIds.senderName) as TextView?
            tvSenderName?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
    }

    abstract fun bindContentHolder(
        childHolder: AdapterViewHolder,
        parentHolder: AdapterViewHolder,
        messageContent: T?,
        uiMessage: MessageItem,
        position: Int,
        list: List<Any>,
        host: AdapterHost?
    )


    /**
     * Reports a long press to the host with the content frame id and the holder's current layout
     * position, not the bind-time position.
     */
    protected fun dispatchLongClick(
        holder: AdapterViewHolder,
        uiMessage: MessageItem,
        host: AdapterHost?
    ) {
        host?.onViewLongClick(
            ResourceIds.contentFrame,
            null,
            holder.getLayoutPosition(),
            uiMessage
        )
    }
    protected abstract fun isContentSupported(messageContent: IMessageContent?): Boolean

    /**
     * The parent is used for its context and layout params only; the view is returned unattached.
     */
    protected fun inflateView(parent: ViewGroup, layoutId: Int): View {
        val inflater = LayoutInflater.from(parent.context)
        return inflater.inflate(layoutId, parent, false)
    }


    /**
     * The click handler calls bindContent, where the subclass handles taps, and ignores its
     * Boolean result. The long click handler returns true, which consumes the event so no click
     * follows the long press.
     */
    private fun initContent(
        holder: AdapterViewHolder,
        uiMessage: MessageItem,
        position: Int,
        list: List<Any>,
        host: AdapterHost?
    ) {
        holder.getView<View>(ResourceIds.contentFrame)?.apply {
            setOnClickListener {
                bindContent(holder, uiMessage.message.messageContent as T, uiMessage, position, list, host)
            }
            setOnLongClickListener {
                dispatchLongClick(holder, uiMessage, host)
                true
            }
        }
    }


    private fun initSendStatus(
        holder: AdapterViewHolder,
        uiMessage: MessageItem,
        position: Int,
        list: List<Any>,
        host: AdapterHost?
    ) {

        val msgFailView = holder.getView(ResourceIds.sendStatus) as ImageView?
        msgFailView?.visibility = if (isSelf) View.VISIBLE else View.GONE

        val msgSending = holder.getView<View>(ResourceIds.sendProgress)

        val messageStatus = uiMessage.message.status
        if (messageStatus == null || messageStatus == -1) {
            msgSending?.let {
                it.setVisible()
                startRotateAnimation(it)
            }
            msgFailView?.let { it.setGone() }
        } else {
            msgSending?.let {
                it.setGone()
                it.animation?.cancel()
            }
            msgFailView?.let { iv ->
                iv.isClickable = false
                when (messageStatus) {
                    0 -> {
                        iv.setImageResource(DrawableIds.statusSent)
                        iv.setGone()
                    }
                    1 -> {
                        iv.setImageResource(DrawableIds.statusRead)
                        iv.setGone()
                    }
                    -2 -> {
                        // The failed image and retry click apply only when f equals the logged-in
                        // uid; the click reports the sendStatus id and this message to the host.
                        if (uiMessage.message.f == UserInfo.uid) {
                            iv.setImageResource(DrawableIds.sendFailed)
                            iv.isClickable = true
                            iv.setOnClickListener { view ->
                                host?.onViewClick(
                                    ResourceIds.sendStatus,
                                    null,
                                    uiMessage
                                )
                            }
                        }

                    }
                }
            }
        }

        // Received messages never show the spinner, even while their status counts as sending.
        if (!isSelf) {
            msgSending?.let { it.setGone() }
        }
    }


    /**
     * One full turn about the view's centre every 1000 ms, repeating until the sent branch above
     * cancels it through view.animation.
     */
    private fun startRotateAnimation(view: View) {
        val rotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1000L
            repeatCount = Animation.INFINITE
        }
        rotateAnimation.start()
        view.animation = rotateAnimation
    }

    /**
     * The time row is shown only when recalled is true; the time is formatted in the item view's
     * scope and written to the view on Dispatchers.Main.
     */
    private fun initTime(holder: AdapterViewHolder, position: Int, list: List<Any>, uiMessage: MessageItem) {
        holder.setViewGone(ResourceIds.timeContainer, !uiMessage.recalled)
        if (uiMessage.recalled) {
            holder.itemView.getViewScope().launch {
                val time = TimeFormatter.formatSessionTime(uiMessage.message.timestamp)
                withContext(Dispatchers.Main) {
                    holder.setViewText(ResourceIds.timeText,time )
                }
            }
        }
    }

    /**
     * 加载用户头像
     */
    private fun initUserInfo(holder: AdapterViewHolder, position: Int, list: List<Any>, uiMessage: MessageItem, host: AdapterHost?) {

        // The sender name starts visible only for group messages, and the left avatar is hidden
        // until the branches below choose which avatar view to use.
        holder.setViewGone(ResourceIds.senderName, !uiMessage.message.isGroup)
        holder.setViewVisible(ResourceIds.leftAvatar, false)
        val senderUid = uiMessage.senderUid
        // The tag records which message the row shows now; each coroutine below compares it by
        // identity after loading, so a row rebound to another message meanwhile does not get the
        // old name or avatar.
        holder.itemView.setTag(ResourceIds.senderName, uiMessage)
        // For the first row position - 1 is -1, so getOrNull returns null and the avatar shows; a
        // previous entry that is not a MessageItem throws on the cast.
        val prevMessage = list.getOrNull(position - 1) as MessageItem?

        val isSameUser = prevMessage?.senderUid == senderUid
        // The avatar is hidden only for a run from one sender. Previous and current must share
        // senderUid and cc, the current must not be recalled, and the previous must not be
        // retracted.
        val hideHead = isSameUser &&
                !uiMessage.recalled &&
                !prevMessage.message.isRetract() &&
                uiMessage.message.cc == prevMessage.message.cc

        var imgHead: ImageView? = null
        // Mode 1 uses the right avatar for own messages and the left one for others; any other
        // mode always uses the left avatar.
        if (IMConfig.getInstance().chatConfig.mode == 1) {
            if (isSelf) { // 切换到自己在右侧
                imgHead = holder.getView(ResourceIds.rightAvatar) as ImageView? // 我自己的头像一直显示
                holder.setViewGone(ResourceIds.leftAvatar, true) // 左侧头像隐藏
            } else {
                imgHead = holder.getView(ResourceIds.leftAvatar) as ImageView? // 别人的头像一直显示
                holder.setViewGone(ResourceIds.rightAvatar, true) // 别人的头像在右侧隐藏
            }
        } else {
            imgHead = holder.getView(ResourceIds.leftAvatar) as ImageView?
            holder.setViewGone(ResourceIds.rightAvatar, true)
        }

        // Both branches set the same top margin, 0 at position 0 and 8 dp elsewhere (position 5
        // gets 8 dp), and write the params back only when they differ, which avoids an extra
        // layout pass.
        if (hideHead) { // 不显示头像
            val rltItemMargin = holder.getView(ResourceIds.itemLayout) as ConstraintLayout?
            if (rltItemMargin != null) {
                val lp = rltItemMargin.layoutParams as RecyclerView.LayoutParams
                val marginTop = if (position == 0) 0 else DensityUtils.dpToPx(rltItemMargin.context, 8)
                if (lp.topMargin != marginTop) {
                    lp.topMargin = marginTop
                    rltItemMargin.layoutParams = lp
                }
            }
            // In a run the name stays gone, though group rows still load its text. The avatar
            // becomes INVISIBLE rather than GONE, so it keeps its space and the bubble lines up
            // with the previous message.
            holder.setViewGone(ResourceIds.senderName, true)
            if (uiMessage.message.isGroup) {
                holder.itemView.getViewScope().launch(Dispatchers.Main) {
                    val user =
                        IMCenter.getInstance().userInfoManager.loadUserInfo(senderUid)
                    if (holder.itemView.getTag(ResourceIds.senderName) !== uiMessage) return@launch
                    holder.setViewText(ResourceIds.senderName, user?.name ?: user?.phone ?:"")
                }
            }
            imgHead?.setVisibility(View.INVISIBLE) // 不显示头像
        } else {
            val rltItemMargin = holder.getView(ResourceIds.itemLayout) as ConstraintLayout?
            if (rltItemMargin != null) {
                val lp = rltItemMargin.layoutParams as RecyclerView.LayoutParams
                val marginTop = if (position == 0) 0 else DensityUtils.dpToPx(rltItemMargin.context, 8)
                if (lp.topMargin != marginTop) {
                    lp.topMargin = marginTop
                    rltItemMargin.layoutParams = lp
                }
            }
            imgHead?.setVisibility(View.VISIBLE) // 显示头像
            if (uiMessage.message.isGroup) {
                holder.setViewGone(ResourceIds.senderName, false)// 群聊显示昵称
            }
            // The name falls back to phone, then to an empty string; the avatar loads only when
            // the chosen view is an AvatarImageView.
            holder.itemView.getViewScope().launch(Dispatchers.Main) {
                val user =
                    IMCenter.getInstance().userInfoManager.loadUserInfo(senderUid)
                if (holder.itemView.getTag(ResourceIds.senderName) !== uiMessage) return@launch
                holder.setViewText(ResourceIds.senderName, user?.name ?: user?.phone ?: "")
                val avatarImageView = imgHead as? AvatarImageView
                avatarImageView?.loadAvatar(AvatarInfo (
                    name = user?.name,
                    bucketName = user?.avatarBucketName,
                    objectKey = user?.avatarObjectKey,
                    phone = user?.phone
                ))
            }
        }

        // Both avatars report the leftAvatar id with this message, so the host cannot tell which
        // side was tapped.
        imgHead?.setOnClickListener { v ->
            host?.onViewClick(
                ResourceIds.leftAvatar,
                null,
                uiMessage
            )
        }
    }


    /**
     * Called from the content frame's click listener with the content already cast to T;
     * initContent does not read the returned Boolean.
     */
    protected abstract fun bindContent(
        holder: AdapterViewHolder,
        messageContent: T,
        uiMessage: MessageItem,
        position: Int,
        list: List<Any>,
        host: AdapterHost?
    ): Boolean



    /**
     * A null holder or message is a no-op. Unlike bindMessage, the tick here follows checked alone.
     */
    fun updateSelection(holder: AdapterViewHolder?, uiMessage: MessageItem?) {
        // Unlike the full bind, this also hides the left avatar while selecting and shows it again
        // afterwards, and it changes only these four views without rebinding the row.
        if (holder == null) return
        if (uiMessage == null) return
        val selecting = uiMessage.selecting
        holder.setViewGone(ResourceIds.selectCheckbox, !selecting)
        holder.setViewGone(ResourceIds.leftAvatar, selecting)
        holder.setViewGone(ResourceIds.selectOverlay, !selecting)
        (holder.getView(ResourceIds.selectCheckbox) as ImageView?)?.isSelected = uiMessage.checked
    }


    /**
     * Holds the message and the mask view captured when the animation started. Animator calls
     * onAnimationEnd after a cancel as well, so the flag and the mask are cleared either way.
     */
    private class FadeOutListener(
        private val message: MessageItem,
        private val view: View?
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator)  {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator) {
            message.highlighted = false
            view?.visibility = View.GONE
        }
    }

}
