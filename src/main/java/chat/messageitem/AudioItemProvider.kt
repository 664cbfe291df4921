/*
 * Renders voice messages in the chat list. isContentSupported claims only AudioMessage content,
 * and bindContentHolder casts it and hands off to bindAudio. bindAudio styles the bubble by
 * isSelf, picks the animation or the static icon from message.read, shows the formatted playtime
 * and wires the clicks. Taps go to the AdapterHost through onAction, and long presses go to
 * dispatchLongClick with the parent holder. bindContent delegates to acceptAudio, which returns
 * true for every message.
 */
package chat.messageitem

import util.DensityUtils
import android.content.res.ColorStateList
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import com.garbetra.imcore.message.model.AudioMessage
import com.garbetra.imcore.message.model.IMessageContent
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.chat.messagelist.provider.BaseMessageItemProvider
import app.chat.model.MessageItem
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.LayoutIds
import resources.ViewIds

import adapter.AdapterHost
import adapter.AdapterViewHolder

class AudioItemProvider : BaseMessageItemProvider<IMessageContent>() {

     override fun createContentHolder(parent: ViewGroup, viewType: Int): AdapterViewHolder {
        val view = inflateView(parent, LayoutIds.item_audio_message)
        return AdapterViewHolder(parent.context, view)
    }

    override fun isContentSupported(content: IMessageContent?): Boolean {
        return content is AudioMessage
    }

    override fun bindContentHolder(
        holder: AdapterViewHolder,
        parent: AdapterViewHolder,
        content: IMessageContent?,
        message: MessageItem,
        position: Int,
        payloads: List<Any>,
        source: AdapterHost?
    ) {
        // The cast relies on isContentSupported having routed only AudioMessage here; null or any
        // other content throws before bindAudio's own null check is reached.
        val data = content as AudioMessage
        bindAudio(holder,parent, data,message,position,payloads,source)
    }


    override fun bindContent(
        holder: AdapterViewHolder,
        content: IMessageContent,
        message: MessageItem,
        position: Int,
        payloads: List<Any>,
        source: AdapterHost?
    ): Boolean {
        val data = content as AudioMessage
        return acceptAudio(holder,data,message,position,payloads,source)
    }

    fun bindAudio(
        holder: AdapterViewHolder,
        parent: AdapterViewHolder,
        content: AudioMessage?,
        message: MessageItem,
        position: Int,
        payloads: List<Any>,
        source: AdapterHost?
    ) {
        if(content == null) return
        // Both branches set the background, text colour, icon tint, rotation and layout direction,
        // so a recycled holder never keeps the other side's styling.
        if(isSelf){
            holder.setBackgroundRes(ViewIds.ll_audio,DrawableIds.bg_audio_self)
            holder.getView<TextView>(ViewIds.tv_duration)?.setTextColor(ContextCompat.getColor(holder.context,
                ColorRes.audio_text_self))

            holder.getView<ImageView>(ViewIds.iv_voice)?.let { iv ->
                iv.rotation = 180f
                iv.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(iv.context, ColorRes.audio_text_self))
            }
            (holder.getView<View>(ViewIds.ll_audio) as LinearLayoutCompat?)?.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }else{
            holder.setBackgroundRes(ViewIds.ll_audio,DrawableIds.bg_audio_other)
            holder.getView<TextView?>(ViewIds.tv_duration)?.setTextColor(ContextCompat.getColor(holder.context, ColorRes.audio_text_other))

            holder.getView<ImageView>(ViewIds.iv_voice)?.let { iv ->
                iv.rotation = 0f
                iv.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(iv.context, ColorRes.audio_text_other))
            }
            (holder.getView<View>(ViewIds.ll_audio) as LinearLayoutCompat?)?.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        val minWidth = DensityUtils.dpToPx(holder.context, 64)
        val maxWidth = DensityUtils.dpToPx(holder.context, 200)
        val duration: Long = IMConfig.getInstance().chatConfig.voiceRecordTimeLimit[1]
        // The drawable is fetched again on each bind; the as? cast leaves it null if the resource
        // is not an AnimationDrawable, and then the calls below do nothing.
        val  frameAnim = ContextCompat.getDrawable(holder.context, DrawableIds.anim_voice_playing) as? AnimationDrawable
        val imageView = holder.getView<ImageView>(ViewIds.iv_voice)
        // A read message gets the frame animation, started at once; an unread one gets the still
        // ic_voice image.
        if(message.read){
            imageView?.setImageDrawable(frameAnim)
            frameAnim?.start()
        }else{
            imageView?.setImageResource(DrawableIds.ic_voice)
        }
        holder.setText(ViewIds.tv_duration,formatPlaytime(content.playtime))
        holder.getView<View>(ViewIds.ll_audio)?.let { view ->
            view.setOnClickListener {
                // With no host the tap is dropped; otherwise the host gets the row's view id,
                // action code 1 and the message.
                if(source != null){
                    source.onAction(ViewIds.ll_audio,1,message)
                }
            }
            view.setOnLongClickListener {
                dispatchLongClick(parent,message,source)
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }
    }


    // Turns "h:m:s" into m' s'' text, leaving out the hours and zero parts; "0" when nothing is left.
    fun formatPlaytime(playtime: String?): String {
        var str = ""
        // Only the parts at index 1 and 2 are read; the first part and anything past the third are
        // skipped, and non-numeric parts count as 0. For example "01:02:05" gives "2'5''" and
        // "00:00:30" gives "30''".
        playtime?.split(":")?.map { it.toIntOrNull() ?:0}?.forEachIndexed { index, i ->
            when(index){
                1 -> {
                    if(i != 0){
                        str += ("$i'")
                    }
                }
                2 -> {
                    if(i != 0){
                        str += ("$i''")
                    }
                }
            }
        }
        // Covers a null playtime as well as all-zero minutes and seconds, such as "00:00:00".
        if (str.isEmpty()){
            str = "0"
        }
        return str
    }

    fun acceptAudio(
        holder: AdapterViewHolder,
        content: AudioMessage,
        message: MessageItem,
        position: Int,
        payloads: List<Any>,
        source: AdapterHost?
    ): Boolean {
        return true

    }
}
