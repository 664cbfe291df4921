/*
 * Shows an emoji's name and image inside a bubble popup attached to another view. When the popup
 * is created, it styles the bubble with sizes converted from dp to pixels and fills in the name
 * label. It then asks the shared Coil image loader to load the file at the given path into the
 * image view asynchronously.
 */
package com.ixlevel.whochat.ui.dialog

import util.DensityUtils
import coil.request.ImageRequest
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.ixlevel.whochat.utils.coil.Coil

import java.io.File
import app.res2.ColorRes
import app.res2.LayoutIds
import app.res2.ResourceIds

class RemoteEmojiDetailDialog(
    context: Context,
    val name: String,
    val path: String,
    val type: String
) : BubbleAttachPopupView(context) {
    override fun getImplLayoutId(): Int = LayoutIds.remote_emoji_detail

    override fun onCreate() {
        super.onCreate()
        setBubbleShadowSize(-1)
        setBubbleRadius(DensityUtils.dpToPx(context, 6))
        setBubbleBgColor(context.getColor(ColorRes.emoji_bubble))
        setArrowWidth(DensityUtils.dpToPx(context, 14))
        setArrowHeight(DensityUtils.dpToPx(context, 8))
        val tvName = findViewById<TextView>(ResourceIds.emoji_name)
        tvName.text = name

        val emojiView = findViewById<ImageView>(ResourceIds.emoji_image)

        val file = File(path)
        val imageLoader = with(Coil) { context.getImageLoader() }
        val builder = ImageRequest.Builder(emojiView.context)
            .data(file)
            .target(emojiView)
        // Asks Coil for software bitmaps rather than hardware ones for this image view.
        builder.allowHardware(false)
        builder.build()
        imageLoader.enqueue(builder.build())
    }
}
