/*
 * Shows a list of image URLs full screen in a horizontal pager, starting at a given index, with
 * Glide loading each page. The pager is built lazily in code and added to the root view. Its
 * adapter gives the opened page the shared transition name so that page animates from the calling
 * screen. Each PreviewImage reports alpha changes back, and the background view fades to match.
 */
package com.ixlevel.whochat.imkit.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2
import ui.base.BindingActivity
import callback.AlphaCallback
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.luck.picture.lib.immersive.ImmersiveManager
import com.ixlevel.whochat.databinding.ActivityImagePreviewBinding
import com.ixlevel.whochat.ui.view.preview.PreviewImage
import app.res2.LayoutIds
import app.res2.ResourceIds

class ImagePreviewActivity : BindingActivity<ActivityImagePreviewBinding>(ActivityImagePreviewBinding::inflate), AlphaCallback {

    companion object {
        /**
         * The list is copied into an ArrayList because putStringArrayListExtra takes only that
         * type.
         */
        fun start(context: Context, index: Int, data: List<String>) {
            val intent = Intent(context, ImagePreviewActivity::class.java)
            intent.putExtra("index", index)
            intent.putStringArrayListExtra("data", java.util.ArrayList(data))
            context.startActivity(intent)
        }
    }

    private val dataList by lazy {
        intent?.getStringArrayListExtra("data") ?: arrayListOf()
    }
    /**
     * Null only when there is no intent; a missing extra gives 0.
     */
    private val index by lazy {
        intent?.getIntExtra("index", 0)
    }

    override fun setupViews() {
        ImmersiveManager.translucentStatusBar(this, false)

        binding.ivClose.setOnClickListener { finish() }
        (binding.root as? ViewGroup)?.addView(pager)
        pageAdapter.setList(dataList)
        // Passing false skips the smooth scroll, so the pager opens directly on the chosen image.
        pager.setCurrentItem(index ?: 0, false)
    }

    override fun setupListeners() {
    }

    override fun onBackRequested() {
        onBackPressed()
    }

    override fun onAlphaChanged(alpha: Float) {
        binding.backgroundView.alpha = alpha
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishAfterTransition()
    }

    private val pageAdapter: BaseQuickAdapter<String, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<String, BaseViewHolder>(LayoutIds.item_image_preview) {
            override fun convert(holder: BaseViewHolder, item: String) {
                val image: PreviewImage = holder.getView(ResourceIds.preview_image)
                image.setAlphaCallback(this@ImagePreviewActivity)
                val position = holder.position
                val startIndex = index
                // Only the image that was opened takes part in the shared element transition
                if (startIndex == null || position != startIndex) {
                    // For example, with index 2, page 0 is named index-0 and page 2 is named
                    // SHARE.
                    ViewCompat.setTransitionName(image, "index-$position")
                } else {
                    ViewCompat.setTransitionName(image, "SHARE")
                    // Renaming the pager away from its initial SHARE leaves the opened image as
                    // the only view with that name.
                    ViewCompat.setTransitionName(pager, "-1")
                }
                Glide.with(image.context).load(item).into(image)
            }
        }
    }
    private val pager: ViewPager2 by lazy {
        ViewPager2(this).apply {
            // Keeps the shared name until the opened page binds and renames the pager.
            transitionName = "SHARE"
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = this@ImagePreviewActivity.pageAdapter
        }
    }

}
