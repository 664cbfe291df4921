/*
 * Binds view type 1 rows, the card layout for "news" service messages, with a recalled label,
 * formatted time, optional name, title and body, a round icon and a picture rounded at the top.
 * Each image picks its loader by URL suffix: ".svg" and ".svga" go through a Coil loader and any
 * other URL goes through Glide. A null URL clears the view so that a recycled row shows no stale
 * image. Text fields go through setTextOrHide, so an empty value collapses its view instead of
 * leaving a blank line.
 */
package chat.adapter

import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import app.chat.model.MessageItem
import app.res2.R
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.message.model.ServiceMessage
import com.ixlevel.whochat.utils.coil.Coil
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import timeformat.TimeFormatter

class ServiceMessageProvider : BaseItemProvider<MessageItem>() {
    // 2.35:1
    val ratio = 2.35

    override val itemViewType: Int = 1

    override val layoutId: Int = R.layout.layout_service_message_card_item_v1

    /**
     * 绑定图文消息
     */
    override fun convert(holder: BaseViewHolder, item: MessageItem) {
        // Items whose content is not a ServiceMessage are left unbound here, because the adapter
        // sends only ServiceMessage content with notifyType "news" to this type.
        val messageContent = item.message.messageContent as? ServiceMessage ?: return

        // The recalled label is visible only for recalled items; otherwise setGone(true) hides it.
        holder.setGone(R.id.tvRecalled, !item.recalled)

        holder.setText(R.id.tvTime, TimeFormatter.formatSessionTime(item.message.timestamp))

        holder.setTextOrHide(R.id.tvServiceName, messageContent.name)

        holder.setTextOrHide(R.id.tvTitle, messageContent.title)
        holder.setTextOrHide(R.id.tvContent, messageContent.context)

        val ivIcon = holder.getView<ImageView>(R.id.ivIcon)
        val iconUrl = messageContent.iconUrl
        if (iconUrl != null) {
            if (iconUrl.endsWith(".svg") || iconUrl.endsWith(".svga")) {
                val imageLoader = with(Coil) { ivIcon.context.getImageLoader() }
                val request = ImageRequest.Builder(ivIcon.context)
                    .data(iconUrl)
                    .target(ivIcon)
                    .apply {
                        transformations(CircleCropTransformation())
                    }
                    .build()
                imageLoader.enqueue(request)
            } else {
                Glide.with(ivIcon).load(iconUrl).circleCrop().into(ivIcon)
            }
        } else {
            // The pending Glide request is cleared before the drawable is nulled, so an earlier
            // load for this recycled view cannot land after the reset.
            Glide.with(ivIcon).clear(ivIcon)
            ivIcon.setImageDrawable(null)
        }

        val ivMessagePic = holder.getView<ImageView>(R.id.ivMessagePic)
        val picUrl = messageContent.picUrl
        if (picUrl != null) {
            if (picUrl.endsWith(".svg") || picUrl.endsWith(".svga")) {
                val imageLoader = with(Coil) { ivMessagePic.context.getImageLoader() }
                val request = ImageRequest.Builder(ivMessagePic.context)
                    .data(picUrl)
                    .target(ivMessagePic)
                    .apply {
                        // The 8dp radius is converted to pixels with the system display metrics,
                        // giving for example 24f at density 3.0. Only the top corners are set, so
                        // the bottom two stay square.
                        val defaultCorner = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            Resources.getSystem().displayMetrics
                        )
                        transformations(
                            coil.transform.RoundedCornersTransformation(
                                topLeft = defaultCorner,
                                topRight = defaultCorner
                            )
                        )
                    }
                    .build()
                imageLoader.enqueue(request)
            } else {
                // This is the same 8dp radius, truncated to Int for the Glide transformation: at
                // density 2.75 it is 22f, which becomes 22.
                val defaultCorner = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    Resources.getSystem().displayMetrics
                ).toInt()
                // CenterCrop runs first, so the corners are cut from the cropped bitmap. A margin
                // of 0 puts them at the image edge, and the two corner transformations together
                // round only the top.
                val option = RequestOptions.bitmapTransform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCornersTransformation(
                            defaultCorner,
                            0,
                            RoundedCornersTransformation.CornerType.TOP_LEFT
                        ),
                        RoundedCornersTransformation(
                            defaultCorner,
                            0,
                            RoundedCornersTransformation.CornerType.TOP_RIGHT
                        ),
                    )
                )

                Glide.with(ivMessagePic).load(picUrl).apply(option)
                    .into(ivMessagePic)

            }
        } else {
            Glide.with(ivMessagePic).clear(ivMessagePic)
            ivMessagePic.setImageDrawable(null)
        }

    }


    /**
     * Visibility is set in both branches because rows are recycled: null or "" hides the view, and
     * any other text shows the view and fills it.
     */
    private fun BaseViewHolder.setTextOrHide(id: Int, text: String?) {
        if (text.isNullOrEmpty()) {
            setGone(id, true)
        } else {
            setGone(id, false)
            setText(id, text)
        }
    }
}
