/*
 * Binds app-category cards in a list. Items are matched by appCategoryId and redrawn when equals
 * reports a change. convert paints a gradient background from the category colors, toggles the
 * "new" badge, loads the main icon with Coil and sets the texts. It then launches a coroutine in
 * the item view's viewScope that loads up to three app icons as rounded 32dp bitmaps and adds one
 * outlined placeholder tile after them. The non-null bitmaps go to PicMergeView on the main
 * dispatcher.
 */
package com.ixlevel.whochat.ui.adapter

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData
import com.ixlevel.whochat.imlib.util.viewScope
import com.ixlevel.whochat.ui.fragment.dashboard.DashboardViewModel
import com.ixlevel.whochat.ui.view.PicMergeView
import coil.Coil
import drawable.DrawableTools
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import res.R
import app.extensions.dpToPx
import com.garbetra.base.utils.visible
class DashboardAllAdapter : BaseQuickAdapter<ServiceAppTreeData.AppCategoryData, BaseViewHolder>(R.layout.item_dashboard_all) {

    init {
        // The async differ config makes list updates use CategoryDiffCallback, so rows are matched
        // by id rather than by position.
        setDiffConfig(BrvahAsyncDifferConfig.Builder(CategoryDiffCallback()).build())
    }

    override fun convert(holder: BaseViewHolder, item: ServiceAppTreeData.AppCategoryData) {
        // 背景色
        val colors = DashboardViewModel.colorsFor(item.categoryColor)
        // The 4dp radius is converted with system display metrics and truncated by toInt, so
        // density 2.75 gives 11px. Color.parseColor throws IllegalArgumentException if a color
        // string cannot be parsed.
        holder.getView<View>(R.id.item_icon_bg_view).background =
            DrawableTools.getGradientDrawable()
                .radius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
                .gradient(
                    intArrayOf(Color.parseColor(colors.strColorPrimary), Color.parseColor(colors.strColorSecondary)),
                    GradientDrawable.Orientation.TL_BR
                ).build()

        // 新的能力
        holder.getView<View>(R.id.category_new_view).run {
            // Only the value 1 shows the badge. INVISIBLE rather than GONE keeps the badge's
            // space, so the layout does not shift between rows.
            if (item.isNewCategory == 1) {
                visible()
            } else {
                visibility = View.INVISIBLE
            }
        }

        // 图标
        val iconView = holder.getView<ImageView>(R.id.item_icon_img)
        val iconUrl = item.categoryIconUrl
        val imageLoader = Coil.imageLoader(iconView.context)
        val iconRequest = ImageRequest.Builder(iconView.context).data(iconUrl).target(iconView)
        iconRequest.allowHardware(false)
        iconRequest.build()
        imageLoader.enqueue(iconRequest.build())

        // 标题
        holder.setText(R.id.item_icon_name_tv, item.categoryName)

        // 描述
        holder.setText(R.id.item_desc_tv, item.categoryDesc)

        // This work runs in the scope returned by viewScope, so how long it lives depends on that
        // scope, not on the adapter.
        holder.itemView.viewScope.launch {
            // 卡片上图标
            val iconMergeView = holder.getView<View>(R.id.item_icon_merge) as PicMergeView
            // A null appList gives an empty list. The array has one extra slot for the
            // placeholder: 3 URLs make 4 slots, and slot 3 holds the placeholder.
            val iconUrlList = item.appList?.take(3)?.map { it.iconUrl } ?: arrayListOf()
            val iconBitmapList = arrayOfNulls<Bitmap>(iconUrlList.size + 1)

            val size = iconMergeView.context.dpToPx(32)
            // Each request is awaited before the next one starts, so icons load one at a time and
            // in list order.
            for (index in iconUrlList.indices) {
                val request = ImageRequest.Builder(iconMergeView.context)
                    .data(iconUrlList[index])
                    .allowHardware(false)
                    .size(size, size)
                    .transformations(
                        RoundedCornersTransformation(
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics)
                        )
                    )
                    .build()
                val drawable = async {
                    Coil.imageLoader(iconMergeView.context).execute(request).drawable
                }.await()
                // A failed load or a non-bitmap drawable leaves this slot null, and filterNotNull
                // later drops it.
                iconBitmapList[index] = (drawable as? BitmapDrawable)?.bitmap
            }
            if (iconBitmapList.isEmpty()) return@launch
            // 空图标
            val emptyDrawable = ContextCompat.getDrawable(iconMergeView.context, R.drawable.shape_dashboard_icon)!!.mutate() as LayerDrawable
            val iconBgDrawable = DrawableTools.getGradientDrawable().stroke(6, Color.parseColor(colors.strColorDivider)).build()
            emptyDrawable.setDrawable(emptyDrawable.findIndexByLayerId(R.id.dashboard_shape_icon_layer_item), iconBgDrawable)

            // The placeholder always goes last, after every fetched icon slot.
            iconBitmapList[iconUrlList.size] = emptyDrawable.toBitmap(size, size)

            withContext(Dispatchers.Main) {
                // With 3 URLs and one failed load, PicMergeView gets 2 icons plus the placeholder.
                iconMergeView.setImages(iconBitmapList.filterNotNull())
            }
        }
    }

    class CategoryDiffCallback : DiffUtil.ItemCallback<ServiceAppTreeData.AppCategoryData>() {
        override fun areItemsTheSame(oldItem: ServiceAppTreeData.AppCategoryData, newItem: ServiceAppTreeData.AppCategoryData): Boolean {
            // Identity is appCategoryId alone, so a row whose other fields change is updated in
            // place and not removed and re-added.
            return oldItem.appCategoryId == newItem.appCategoryId
        }

        override fun areContentsTheSame(oldItem: ServiceAppTreeData.AppCategoryData, newItem: ServiceAppTreeData.AppCategoryData): Boolean {
            // Content equality comes from the item type's equals; any difference it reports
            // rebinds the row through convert.
            return oldItem == newItem
        }
    }

}
