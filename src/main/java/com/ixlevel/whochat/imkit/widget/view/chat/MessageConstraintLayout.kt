/*
 * A chat message row that inflates a shared frame with an avatar, a name, a time group and a
 * content container. Views declared in XML with the tag "child" are redirected into that
 * container, while the frame's own views go to this layout. bind fills in the avatar, the name and
 * the time, then calls updateLayout. updateLayout rewires the constraints so the avatar sits at
 * the end for the sender's own messages and after startView otherwise, with the name, container,
 * icon and close views chained toward the middle.
 */
package com.ixlevel.whochat.imkit.widget.view.chat

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAvatar
import util.DensityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import bean.AppMsgBean2
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.databinding.ChatInfoBinding
import app.extensions.setGone
import app.extensions.setVisible
import app.res2.ResourceIds
import timeformat.TimeFormatter

class MessageConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding: ChatInfoBinding
    /**
     * This holds the position passed to the last bind call, and the setter only stores it.
     */
    var lastPosition: Int? = null
        set(value) {
            field = value
        }

    init {
        // The inflated frame views are added through addView. They do not carry the tag "child",
        // so the override passes them to the ConstraintLayout itself.
        binding = ChatInfoBinding.inflate(LayoutInflater.from(context), this)
        // This adds 16dp on each horizontal side on top of any padding from XML, and leaves
        // vertical padding unchanged.
        setPadding(
            DensityUtils.dp2px(context, 16) + paddingStart,
            0 + paddingTop,
            DensityUtils.dp2px(context, 16) + paddingEnd,
            0 + paddingBottom
        )
    }

    /**
     * LayoutInflater adds XML children through this two-argument overload. A child tagged "child"
     * is therefore placed in containerLayout with its own params. Any other child, or null, goes
     * to the ConstraintLayout.
     */
    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        if (child?.getTag() != "child") {
            super.addView(child, params)
        } else {
            binding.containerLayout.addView(child, params)
        }
    }

    /**
     * 设置头像
     */
    fun bindAvatar(appMsgBean: AppMsgBean2){
        binding.ivAvatar.setVisible()
        binding.ivAvatar.loadAvatar(appMsgBean.userInfo)
    }

    /**
     * 设置名称
     */
    fun bindName(appMsgBean: AppMsgBean2) {
        // A null userInfo or showName gives empty text. The text is set even when the view is then
        // hidden.
        val name:String=appMsgBean.userInfo?.showName?:""
        binding.tvName.text = name
        if (appMsgBean.isShowName) {
            binding.tvName.setVisible()
        } else {
            binding.tvName.setGone()
        }
    }

    /**
     * 设置时间
     */
    fun bindTime(appMsgBean: AppMsgBean2, nextMessage: AppMsgBean2?) {
        // A message without a timestamp never shows the time group.
        val current: Long? = appMsgBean.timestamp
        if (current==null){
            binding.gpTime.setGone()
        }else{
            val prev: Long? = nextMessage?.timestamp
            //没有对比消息或两个消息时间相差大于5分钟时展示
            val show:Boolean= prev==null || (current - prev) > 5 * 60 * 1000L
            if (show) {
                binding.gpTime.setVisible()
                binding.subtitleText.text = TimeFormatter.formatSessionTime(current)
            } else {
                binding.gpTime.setGone()
            }
        }

    }

    /**
     * 绑定消息列
     */
    fun bind(appMsgBean: AppMsgBean2, nextMessage: AppMsgBean2?, position: Int) {
        // updateLayout runs last and only moves constraints. Visibility and text come from the
        // three bind calls before it.
        lastPosition = position
        bindAvatar(appMsgBean)
        bindName(appMsgBean)
        bindTime(appMsgBean, nextMessage)
        updateLayout(appMsgBean)
    }

    /**
     * 根据消息是否自己发送调整UI的样式
     */
    fun updateLayout(appMsgBean: AppMsgBean2) {
        val layoutParams: LayoutParams?
        if (appMsgBean.isSelf) {
            // Rows are recycled, so the constraints are rewritten only when the side flips. Only
            // the avatar's endToEnd is checked, so the other views are taken to already match it.
            if (binding.ivAvatar.layoutParams is LayoutParams && (binding.ivAvatar.layoutParams as LayoutParams).endToEnd == ConstraintSet.PARENT_ID) {
                return
            }
            // If a view's params are not ConstraintLayout.LayoutParams, the safe cast yields null
            // and that view is left as it is.
            layoutParams = binding.ivAvatar.layoutParams as? LayoutParams
            layoutParams?.run {
                endToEnd = ConstraintSet.PARENT_ID
                topToBottom = binding.subtitleText.id
                startToEnd = ConstraintSet.UNSET
                // Reassigning the params object is what makes the changed constraints take effect
                // on the next layout pass.
                binding.ivAvatar.layoutParams = this
            }

            // On the sender's side, the chain runs from the end: avatar, then name and container
            // to its start, then the icon before the container, then the close view before the
            // icon. The opposite start constraints are unset so each view is held from one side
            // only.
            val titleLayoutParams = binding.tvName.layoutParams as? LayoutParams
            titleLayoutParams?.run {
                endToStart = binding.ivAvatar.id
                topToTop = binding.ivAvatar.id
                startToEnd = ConstraintSet.UNSET
                binding.tvName.layoutParams = this
            }

            val containerLayoutParams = binding.containerLayout.layoutParams as? LayoutParams
            containerLayoutParams?.run {
                startToEnd = ConstraintSet.UNSET
                endToStart = binding.ivAvatar.id
                topToBottom = binding.tvName.id
                bottomToBottom = ConstraintSet.PARENT_ID
                binding.containerLayout.layoutParams = this
            }

            val iconLayoutParams = binding.iconImage.layoutParams as? LayoutParams
            iconLayoutParams?.run {
                startToEnd = ConstraintSet.UNSET
                endToStart = binding.containerLayout.id
                bottomToBottom = binding.containerLayout.id
                binding.iconImage.layoutParams = this
            }

            val closeLayoutParams = binding.closeImage.layoutParams as? LayoutParams
            closeLayoutParams?.run {
                startToEnd = ConstraintSet.UNSET
                endToStart = binding.iconImage.id
                bottomToBottom = binding.containerLayout.id
                binding.closeImage.layoutParams = this
            }
        } else {
            // The other side is detected by the avatar being constrained after startView. In that
            // case the same chain is mirrored, running from the start.
            if (binding.ivAvatar.layoutParams is LayoutParams && (binding.ivAvatar.layoutParams as LayoutParams).startToEnd == binding.startView.id) {
                return
            }
            layoutParams = binding.ivAvatar.layoutParams as? LayoutParams
            layoutParams?.run {
                startToEnd = binding.startView.id
                endToEnd = ConstraintSet.UNSET
                topToBottom = binding.subtitleText.id
                binding.ivAvatar.layoutParams = this
            }

            val titleLayoutParams = binding.tvName.layoutParams as? LayoutParams
            titleLayoutParams?.run {
                startToEnd = binding.ivAvatar.id
                topToTop = binding.ivAvatar.id
                endToStart = ConstraintSet.UNSET
                binding.tvName.layoutParams = this
            }

            val containerLayoutParams = binding.containerLayout.layoutParams as? LayoutParams
            containerLayoutParams?.run {
                startToEnd = binding.ivAvatar.id
                endToStart = ConstraintSet.UNSET
                topToBottom = binding.tvName.id
                bottomToBottom = ConstraintSet.PARENT_ID
                binding.containerLayout.layoutParams = this
            }

            val iconLayoutParams = binding.iconImage.layoutParams as? LayoutParams
            iconLayoutParams?.run {
                startToEnd = binding.containerLayout.id
                endToStart = ConstraintSet.UNSET
                bottomToBottom = binding.containerLayout.id
                binding.iconImage.layoutParams = this
            }

            val closeLayoutParams = binding.closeImage.layoutParams as? LayoutParams
            closeLayoutParams?.run {
                startToEnd = binding.iconImage.id
                endToStart = ConstraintSet.UNSET
                bottomToBottom = binding.containerLayout.id
                binding.closeImage.layoutParams = this
            }
        }
    }

    companion object {
       val layoutRes: Int = ResourceIds.message_layout
    }
}
