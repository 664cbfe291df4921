/*
 * Shows app icons in a list that is diffed asynchronously by appId, so only changed entries
 * rebind. Each row either shows local placeholder art for the sentinel appId "-1" or loads iconUrl
 * into the image view through Coil with disk caching and rounded corners.
 */
package app.adapter

import android.content.res.Resources
import android.util.TypedValue
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import app.res2.DrawableIds
import app.res2.ImageIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData
import coil.Coil

class AppIconAdapter : BaseQuickAdapter<ServiceAppTreeData.AppData, BaseViewHolder>(LayoutIds.item_app_icon) {
    /**
     * Items are matched by appId and count as unchanged only when equals reports the old and new
     * entries equal, which decides whether that row rebinds.
     */
    class AppIconDiffCallback : DiffUtil.ItemCallback<ServiceAppTreeData.AppData>() {
        override fun areItemsTheSame(
            oldItem: ServiceAppTreeData.AppData,
            newItem: ServiceAppTreeData.AppData
        ): Boolean = oldItem.appId == newItem.appId

        override fun areContentsTheSame(
            oldItem: ServiceAppTreeData.AppData,
            newItem: ServiceAppTreeData.AppData
        ): Boolean = oldItem == newItem
    }

    init {
        setDiffConfig(BrvahAsyncDifferConfig.Builder(AppIconDiffCallback()).build())
    }


    override fun convert(holder: BaseViewHolder, item: ServiceAppTreeData.AppData) {
        holder.getView<ImageView>(ResourceIds.iv_app_icon).let {
            // The "-1" entry gets static drawables and returns before any network request is
            // built.
            if(item.appId == "-1"){
                it.setImageResource(ImageIds.ic_app_placeholder);
                it.setBackgroundResource(DrawableIds.bg_app_placeholder);
                return;
            }

            val imageLoader = Coil.imageLoader(it.context)
            val request = ImageRequest.Builder(it.context).data(item.iconUrl).target(it).apply {
                diskCachePolicy(CachePolicy.ENABLED)
                // The 6dp corner radius is converted with system display metrics, so at density
                // 3.0 it becomes 18px.
                transformations(
                    RoundedCornersTransformation(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            6f,
                            Resources.getSystem().displayMetrics
                        )
                    )
                )
                build()
            }
            // Enqueue is asynchronous; the target view receives the image when loading finishes.
            imageLoader.enqueue(request.build())

        }


    }
}
