/*
 * Binds identity rows for IdentifySelectorPop. Each row gets the item's name, a text colour and
 * selected mark driven by isSelect, and a circle-cropped icon that Coil loads.
 */
package com.ixlevel.whochat.ui.dialog

import coil.imageLoader
import coil.request.ImageRequest
import android.widget.ImageView
import coil.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.IdentifyBean
import coil.transform.CircleCropTransformation
import app.res2.DrawableIds
import app.res2.ResourceIds
import theme.ThemeColorIds

class IdentifyAdapter(layoutResId: Int, data: ArrayList<IdentifyBean>?) :
    BaseQuickAdapter<IdentifyBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: IdentifyBean) {
        bindItem(helper, item as IdentifyBean)
    }

    fun bindItem(helper: BaseViewHolder, item: IdentifyBean) {
        helper.setText(ResourceIds.tvIdentifyName, item.name)
        // Selected rows use selectedTextColor and show the mark; all other rows use
        // normalTextColor and hide the mark.
        helper.setTextColorRes(
            ResourceIds.tvIdentifyName, if (item.isSelect) ThemeColorIds.selectedTextColor else ThemeColorIds.normalTextColor
        )
        helper.setVisible(ResourceIds.identifySelectedMark, item.isSelect)

        // When the row layout has no ivIdentifyIcon view, getViewOrNull returns null and no image
        // load is started.
        helper.getViewOrNull<ImageView>(ResourceIds.ivIdentifyIcon)?.also { imageView ->
            // Falls back to the default icon when the item has none
            val icon = item.icon?:DrawableIds.defaultIdentifyIcon
            val imageLoader: ImageLoader = imageView.context.imageLoader
            // The fallback is a drawable resource id, which Coil accepts as request data just like
            // the item's own icon value.
            val requestBuilder = ImageRequest.Builder(imageView.context).data(icon).target(imageView)
            requestBuilder.transformations(CircleCropTransformation())
            // enqueue loads the image asynchronously, and Coil replaces any earlier request aimed
            // at the same ImageView, so a recycled row shows its current icon.
            imageLoader.enqueue(requestBuilder.build())
        }
    }
}
