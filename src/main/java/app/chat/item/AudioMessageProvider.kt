/*
 * Binds a voice-message row in the chat list. Items whose payload is not an AudioSnapBeanV2 are
 * skipped; otherwise the bubble, duration text and speaker icon are styled for sender or receiver.
 * The icon switches between an animated playing drawable and an idle image according to the item's
 * isPlaying flag. Taps on the bubble are registered in init and routed through onChildClick to the
 * base provider.
 */
package app.chat.item

import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import app.msg.AppMsgBean2
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import timeformat.TimeFormatter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imlib.v2.app.message.model.AudioSnapBeanV2

class AudioMessageProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.audioMessage
) : MessageProvider() {

    init {
        // Registering the bubble id lets the adapter deliver taps on it to onChildClick.
        addChildClickViewIds(ResourceIds.contentBubble)
    }

    override fun onChildClick(helper: BaseViewHolder, view: View, data: Any, position: Int) {
        super.onChildClick(helper, view, data, position)
        view.id
    }

    override fun convertMessage(helper: BaseViewHolder, item: AppMsgBean2, allItems: List<*>?) {
        val audioSnap = item.snapBean as? AudioSnapBeanV2 ?: return

        if (item.isSelf) {
            // 自己的消息 - 右对齐
            helper.setBackgroundResource(ResourceIds.contentBubble, DrawableIds.selfBubble)
            helper.getView<TextView>(ResourceIds.durationText).setTextColor(ContextCompat.getColor(context, ColorRes.selfText))
            val icon = helper.getView<ImageView>(ResourceIds.audioIcon)
            // Both branches set rotation, tint and layout direction, because a recycled row keeps
            // whatever the previous message set. The self branch turns the icon 180 degrees and
            // lays the bubble out right-to-left.
            icon.rotation = 180f
            icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, ColorRes.selfText))
            helper.getView<LinearLayoutCompat>(ResourceIds.contentBubble).setLayoutDirection(View.LAYOUT_DIRECTION_RTL)
        } else {
            // 对方的消息 - 左对齐
            helper.setBackgroundResource(ResourceIds.contentBubble, DrawableIds.otherBubble)
            helper.getView<TextView>(ResourceIds.durationText).setTextColor(ContextCompat.getColor(context, ColorRes.otherText))
            val icon = helper.getView<ImageView>(ResourceIds.audioIcon)
            icon.rotation = 0f
            icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, ColorRes.otherText))
            helper.getView<LinearLayoutCompat>(ResourceIds.contentBubble).setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
        }
        // A fresh drawable is fetched on each bind, so starting it animates only this row. If the
        // resource is not an AnimationDrawable, the cast yields null, the icon is cleared and
        // nothing starts.
        val drawable: AnimationDrawable? =
            ContextCompat.getDrawable(context, DrawableIds.audioPlaying) as? AnimationDrawable
        val audioIcon = helper.getView<ImageView>(ResourceIds.audioIcon)
        // 判断是否正在播放
        if(item.isPlaying) {
            audioIcon.setImageDrawable(drawable)
            drawable?.start()
        } else {
            audioIcon.setImageResource(DrawableIds.audioIdle)
        }

        // A null playtime shows the fallback "0''"; any other value is passed to the formatter as
        // is.
        helper.setText(
            ResourceIds.durationText,
            audioSnap.playtime?.let { TimeFormatter.formatDuration(it) } ?: "0''"
        )

        val audioLayout = helper.getView<View>(ResourceIds.contentBubble)
    }
}
