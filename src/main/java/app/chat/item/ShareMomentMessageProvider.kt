/*
 * Binds a shared-moment card from a ShareMomentSnapBeanV2 payload and skips other items. It fills
 * the author avatar, the title, the author name and a rounded moment image. Each image load goes
 * through the context's Coil image loader and arrives asynchronously.
 */
package app.chat.item

import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import avatar.AvatarInfo
import app.msg.AppMsgBean2
import app.res2.LayoutIds
import app.res2.ResourceIds
import coil.dispose
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.v2.app.message.model.ShareMomentSnapBeanV2

class ShareMomentMessageProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.shareMomentMessage
) : MessageProvider() {

    override fun convertMessage(helper: BaseViewHolder, item: AppMsgBean2, allItems: List<*>?) {
        val shareMomentSnap = item.snapBean as? ShareMomentSnapBeanV2 ?: return
        helper.getView<AvatarImageView>(ResourceIds.avatarImage).apply {
            // With no avatar URL, dispose cancels any Coil request still pending on this recycled
            // view before setAvatar shows a fallback built from the name, so a late load cannot
            // overwrite the fallback.
            if (shareMomentSnap.avatar.isNullOrEmpty()) {
                dispose()
                setAvatar(AvatarInfo(shareMomentSnap.name, "", ""))
            } else {
                val url = shareMomentSnap.avatar
                context.imageLoader.enqueue(ImageRequest.Builder(context).data(url).target(this).build())
            }
        }
        helper.getView<TextView>(ResourceIds.titleText).text = shareMomentSnap.title
        helper.getView<ImageView>(ResourceIds.momentImage).apply {
            // 设置图片
            val url = shareMomentSnap.iconUrl
            // The two values fill the top-left and top-right radii, leaving the bottom corners
            // square. Each is 4dp converted to pixels with the system display metrics, so at
            // density 2.0 each radius is 8px.
            context.imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(url)
                    .target(this)
                    .transformations(RoundedCornersTransformation(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics),
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics)
                    ))
                    .build()
            )
        }
        // A null name shows as empty text.
        helper.setText(ResourceIds.nameText, shareMomentSnap.name ?: "")
    }
}
