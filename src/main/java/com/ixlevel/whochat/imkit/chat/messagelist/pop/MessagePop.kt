/*
 * Shows a long-press action menu for one chat message in a PopupWindow and carries out the chosen
 * action. showMessageFuncPop builds the menu entries and measures an item layout to size the grid.
 * It then works out where the popup should sit beside the anchor inside limitRect and adds an
 * arrow pointing at the anchor. Clicks on enabled entries are matched by their display name, and
 * each one calls a caller callback, emits a bus event, copies text or opens a confirm dialog. Each
 * path except delete closes the window, which then calls onDismiss.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import util.DensityUtils
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.garbetra.imcore.enums.MessageStatus
import com.garbetra.imcore.message.MessageUtils
import com.garbetra.imcore.message.model.Message
import com.garbetra.imcore.message.model.TextMessage
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imlib.util.windowScope
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.decoration.GridSpacingItemDecoration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import messagepop.MessagePopFunc
import com.lxj.xpopup.interfaces.SimpleCallback
import app.chat.model.MessageItem
import app.permission2.isWithinOneDay
class MessagePop {
    companion object {
        /**
         * Eight dp is used for the grid gaps, the vertical gap between anchor and menu, and the
         * confirm dialog corner radius.
         */
        private const val SPACING_DP = 8

        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MessagePop() }

        /**
         * All geometry is in screen pixels: anchorLocation is the anchor's top-left on screen, and
         * visibleRect is the part of the anchor that is not clipped. limitRect bounds the space
         * the menu may use, so a partly scrolled-off message is measured only by its visible part.
         */
        fun showMessageFuncPop(
            anchorView: View,
            limitRect: Rect,
            uiMessage: MessageItem,
            onDismiss: () -> Unit = {},
            onSuccess: (item: MessagePopFunc) -> Unit = {},
            onDelete: (data: MessageItem) -> Unit = {},
            onForward: (data: List<MessageItem>) -> Unit = {},
            onWithDraw: (data: MessageItem) -> Unit = {},
            onMultiSelect: () -> Unit = {},
        ) {
            // The grid has at most five columns, so six entries give spanCount 5, while three
            // entries would give 3.
            val menuItems: ArrayList<MessagePopFunc> = buildMenuItems(uiMessage)
            val spanCount = if (menuItems.size < 5) menuItems.size else 5
            val anchorLocation = IntArray(2)
            anchorView.getLocationOnScreen(anchorLocation)
            val visibleRect: Rect = Rect().also { anchorView.getLocalVisibleRect(it) }
            val anchorHeight: Int = visibleRect.bottom - visibleRect.top
            val anchorTop: Int = anchorLocation[1] + visibleRect.top
            val anchorBottom: Int = anchorLocation[1] + visibleRect.bottom
            val spaceBelow: Int = limitRect.bottom - anchorBottom  //下面剩余的空间
            val spaceAbove = anchorTop - limitRect.top //上面剩余的空间

            val mWindow = PopupWindow(anchorView.context)
            val mContentView = LayoutInflater.from(anchorView.context).inflate(R.layout.oceg_chat_message_pop_ll, null)
            // Measuring with UNSPECIFIED gives the natural size of the empty content layout, which
            // is added to the grid size as padding or chrome.
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            val context = anchorView.context
            // This item view is inflated only to read its natural size; the adapter inflates its
            // own rows.
            val itemView = LayoutInflater.from(context).inflate(R.layout.oceg_chat_message_pop_item, null)
            itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val measuredWidth = itemView.measuredWidth
            val measuredHeight = itemView.measuredHeight

            // Rows = ceil(size / spanCount). buildMenuItems always returns 6 items, so spanCount is 5,
            // never zero, and this gives 6 / 5 + 1 = 2 rows.
            val row = menuItems.size / spanCount + if ((menuItems.size % spanCount) > 0) 1 else 0
            val columns = if (menuItems.size > spanCount) spanCount else menuItems.size
            val spacing = DensityUtils.dpToPxFloat(context, SPACING_DP.toFloat())
            val gapCount = if ((columns - 1) < 0) 0f else (columns - 1).toFloat()
            // With six entries there are 5 columns and 4 gaps. If an item is 60px, 8dp is 16px and
            // the content is 20px wide, the width is 5*60 + 4*16 + 20 = 384px.
            val menuWidth = (columns * measuredWidth) + (spacing * gapCount) + mContentView.measuredWidth
            val menuHeight = (row * measuredHeight) + mContentView.measuredHeight + spacing //菜单高度
            val spacingWidth = 16

// 判断锚点可见区域离左边界更近还是离右边界更近
            val nearLeft = (visibleRect.left + anchorLocation[0]) - limitRect.left < limitRect.right - (visibleRect.right - visibleRect.left + anchorLocation[0])

// 根据屏幕位置和菜单宽度计算菜单水平偏移量
            val dx: Int = if (nearLeft) {
                // 菜单靠左显示
                DensityUtils.dpToPx(context, spacingWidth)
            } else {
                // 菜单靠右显示
                val remainingSpace = limitRect.right - limitRect.left - +DensityUtils.dpToPxFloat(
                    context,
                    spacingWidth.toFloat()
                )
                val totalSpacing = DensityUtils.dpToPxFloat(context, 4f) * if ((columns - 1) < 0) 0 else (columns - 2)
                (remainingSpace - menuWidth + totalSpacing).toInt()
            }


            // The menu starts 8dp below the anchor's visible bottom when it fits there. Otherwise
            // it is moved up by its own height plus the anchor height plus 8dp. Example: bottom
            // 900, anchor 200, menu 300 and 8dp = 16px give 900 - 300 - 200 - 16 = 384, so the
            // menu ends 16px above the anchor's top at 700.
            var rawY = (anchorBottom) //菜单垂直位置
            val isBelow: Boolean
            // isBelow true means the menu sits below the anchor, so the arrow must point up at
            // it.
            if (spaceBelow < menuHeight) {
                rawY -= menuHeight.toInt() + anchorHeight + DensityUtils.dpToPx(context, SPACING_DP)
                isBelow = false
            } else {
                rawY  += DensityUtils.dpToPx(context, SPACING_DP)
                isBelow = true
            }

            //箭头的水平偏移
            val offsetX = ((visibleRect.right - visibleRect.left).toFloat() / 2 + anchorLocation[0] - dx - DensityUtils.dpToPxFloat(context, 7f))
            (mContentView as? LinearLayoutCompat)?.apply {
                run {
                    val imageView = AppCompatImageView(context).apply {
                            setImageResource(R.drawable.oceg_chat_message_pop_icon_bg)
                    }
                    val layoutParams = LinearLayoutCompat.LayoutParams(DensityUtils.dpToPx(context, 14), DensityUtils.dpToPx(context, 8)).apply {
                        marginStart = offsetX.toInt()
                    }
                    imageView.layoutParams = layoutParams
                    if (isBelow) {
                        imageView.rotation = 180f // 上箭头
                    }
                    // When the menu is below, the arrow goes first so it sits on top. Otherwise it
                    // is inserted at index 1, after the content layout's first child.
                    addView(imageView, if (isBelow) 0 else 1)
                }
          }

            mWindow.contentView = mContentView
            // A focusable popup takes key and touch focus away from the list. The transparent
            // background lets the popup be dismissed by touches outside it without drawing a
            // frame.
            mWindow.isFocusable = true
            mWindow.isTouchable = true
            mWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mWindow.setOnDismissListener { onDismiss() }//关闭

            val mMessageFuncAdapter: MessageFuncAdapter = MessageFuncAdapter(menuItems, R.layout.oceg_chat_message_pop_item)
            // Disabled entries are ignored, so a greyed-out copy or withdraw entry does nothing.
            // Entries are matched by their display name, so any rename in buildMenuItems must also
            // be made here.
            mMessageFuncAdapter.setOnItemClickListener { adapter, view, position ->
                val itemData: Any? = adapter.data[position]
                val item: MessagePopFunc = itemData as? MessagePopFunc ?: return@setOnItemClickListener
                if (item.isEnabled) {
                    when (item.name) {
                        "回复" -> {//回复
                            // The reply request is sent as the bus event "replayMessage" carrying
                            // the whole MessageItem, launched in the anchor's window scope.
                            // Listeners subscribe to that exact key.
                            anchorView.windowScope.launch {
                                FlowEventBus.emit("replayMessage", uiMessage)
                            }
                            mWindow.dismiss()
                        }

                        "复制" -> { //复制
                            copyMessage(mWindow, anchorView.windowScope, uiMessage)
                        }

                        "多选" -> {//多选
                            onMultiSelect.invoke()
                            mWindow.dismiss()
                        }

                        "撤回" -> {//撤回
                            onWithDraw.invoke(uiMessage)
                            mWindow.dismiss()
                        }

                        "转发" -> {//转发
                            onForward.invoke(mutableListOf(uiMessage))
                            mWindow.dismiss()
                        }

                        "删除" -> {//删除
                            // onDelete runs only if the user confirms in the dialog. Cancelling
                            // leaves the message untouched.
                            showConfirmDialog(
                                context = mWindow.contentView.context,
                                title = "删除对话",
                                content = "删除的消息将从你的会话记录中消失，但仍对会话内其他人可见",
                                confirm = "删除",
                                confirmListener = {
                                    onDelete.invoke(uiMessage)
                                    mWindow.dismiss()
                                }
                            )
                        }
                    }
                    mWindow.dismiss()
                }
            }


            mContentView.findViewById<RecyclerView>(R.id.menuRecycler)?.apply {
                // The decoration is built with the same spanCount as the layout manager, so the
                // 8dp spacing matches the column count used in menuWidth.
                addItemDecoration(GridSpacingItemDecoration(spanCount, 0, DensityUtils.dpToPx(context, SPACING_DP)))
                layoutManager = GridLayoutManager(context, spanCount)
                adapter = mMessageFuncAdapter
            }

            // START|TOP gravity makes dx and rawY absolute offsets from the window's top-left,
            // which matches the screen coordinates computed above.
            mWindow.showAtLocation(anchorView,
                Gravity.START or Gravity.TOP,
                dx,
                rawY
            )
        }

        //复制
        private fun copyMessage(window: PopupWindow, scope: CoroutineScope, uiMessage: MessageItem) {
            // Only TextMessage content is copied. Its text comes from getDescMergeAtFromMessage,
            // and the clipboard write is launched on Dispatchers.IO in the given scope. Any other
            // content type only shows a not-supported toast. The window is closed in both cases.
            val message: Message<*> = uiMessage.message
            when (message.messageContent) {
                is TextMessage -> {
                    scope.launch(Dispatchers.IO) {
                        copyTextTo(with(MessageUtils) { message.getDescMergeAtFromMessage() }, ContextCompat.getSystemService(window.contentView.context, ClipboardManager::class.java) as ClipboardManager)
                    }
                }
                else -> OcegToast.showToast(message = "此消息暂不支持复制")
            }
            window.dismiss()
        }

        private fun copyTextTo(copyText: String, clipboardManager: ClipboardManager) {
            // Replaces the primary clip with a plain-text clip, then shows a success toast with an
            // icon.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Labl", copyText))
            OcegToast.showToast(message = "复制成功", icon = R.drawable.oceg_chat_ic_success_icon)
        }

        /**
         * List order sets the grid order, so with five columns the sixth entry, withdraw, starts a
         * second row. The third argument is the enabled flag: copy needs text content, and delete
         * is always on.
         */
        private fun buildMenuItems(uiMessage: MessageItem) = arrayListOf(
            MessagePopFunc("回复", R.drawable.oceg_chat_reply_icon),
            MessagePopFunc("转发", R.drawable.ic_menu_popup_forward),
            MessagePopFunc("多选", R.drawable.ic_menu_popup_multiple),
            MessagePopFunc("复制", R.drawable.oceg_chat_ic_copy, uiMessage.message.messageContent is TextMessage),
            MessagePopFunc("删除", R.drawable.oceg_chat_delete_icon,  true),
            MessagePopFunc(
                "撤回",
                R.drawable.oceg_chat_ic_withdraw,
                (uiMessage.senderUid == UserInfo.uid && isWithinOneDay(uiMessage.message.timestamp)
                        && uiMessage.message.status != MessageStatus.ERROR.status && uiMessage.message.status != MessageStatus.SENDING.status) //发送中或发送失败 不可以撤回
            )
        )

        /**
         * Builds an XPopup confirm dialog 70dp narrower than the screen, with a dimmed background
         * and the app's own confirm layout. A null cancelListener is passed on as null, and
         * dismissListener runs through DismissCallback however the dialog closes.
         */
        fun showConfirmDialog(
            context: Context,
            title: String,
            content: String,
            cancel: String = "取消",
            confirm: String = "确认",
            confirmListener: () -> Unit,
            cancelListener: (() -> Unit)? = null,
            dismissListener: (() -> Unit)? = null
        ) {
            XPopup.Builder(context)
                .hasShadowBg(true)
                .popupWidth(DensityUtils.screenWidth(context) - DensityUtils.dpToPx(context, 70))
                .borderRadius(DensityUtils.dpToPx(context, SPACING_DP).toFloat())
                .setPopupCallback(DismissCallback(dismissListener))
                .asConfirm(
                    title,
                    content,
                    cancel,
                    confirm,
                    { confirmListener.invoke() },
                    cancelListener?.let { {it.invoke() } },
                    false,
                    R.layout.oceg_chat_dialog_confirm
                )
                .show()
        }

        /**
         * Wraps an optional lambda so XPopup's dismiss event reaches the caller after the base
         * callback has run.
         */
        private class DismissCallback(private val onDismissCallback: (() -> Unit)?) : SimpleCallback() {
            override fun onDismiss(popupView: BasePopupView) {
                super.onDismiss(popupView)
                onDismissCallback?.invoke()
            }
        }

        class MessageFuncAdapter(list: ArrayList<MessagePopFunc>, layoutId: Int) : BaseQuickAdapter<MessagePopFunc, BaseViewHolder>(layoutId, list) {
            /**
             * Each row binds the entry's icon and name. Enabled state controls the icon's enabled
             * flag, its tint and the text colour, so disabled entries look greyed out while the
             * click listener still filters them by isEnabled.
             */
            override fun convert(holder: BaseViewHolder, item: MessagePopFunc) {
                holder.setEnabled(R.id.menuIcon, item.isEnabled)
                val menuIconIv: ImageView = holder.getView(R.id.menuIcon)
                menuIconIv.setImageResource(item.resId)
                menuIconIv.imageTintList = if (item.isEnabled) {
                    ColorStateList.valueOf(ContextCompat.getColor(menuIconIv.context, R.color.colorEnabled))
                } else {
                    ColorStateList.valueOf(ContextCompat.getColor(menuIconIv.context, R.color.colorDisabled))
                }

                val menuText: TextView = holder.getView(R.id.menuText)
                menuText.text = item.name
                menuText.setTextColor(
                    if (item.isEnabled) {
                        ContextCompat.getColor(menuText.context, R.color.colorEnabled)
                    } else {
                        ContextCompat.getColor(menuText.context, R.color.colorDisabled)
                    }
                )
            }
        }



    }


}
