/*
 * Shows one picked media item per cell. Items are cast to a nullable LocalMedia. A real item with
 * a path is loaded through Glide, and every other case shows the placeholder drawable.
 */
package app.moment

import com.chad.library.adapter.base.BaseQuickAdapter
import android.widget.ImageView
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia

class MediaProvider : BaseQuickAdapter<Any?, BaseViewHolder>(
    LayoutIds.item_media
) {

    override fun convert(holder: BaseViewHolder, item: Any?) {
        bindMedia(holder, item as LocalMedia?)
    }

    fun bindMedia(holder: BaseViewHolder, item: LocalMedia?) {
        val image = holder.getView<ImageView>(ResourceIds.iv_media)
        // A null item, an id of -101, or a null or empty path all go to the placeholder. The !! is
        // reached only after the path is known to be non-empty, which needs a non-null item.
        if (item?.id != -101L && !item?.path.isNullOrEmpty()) {
            Glide.with(image)
                .load(item!!.path)
                .into(image)
        } else {
            image.setImageResource(DrawableIds.ic_media_placeholder)
        }
    }
}
