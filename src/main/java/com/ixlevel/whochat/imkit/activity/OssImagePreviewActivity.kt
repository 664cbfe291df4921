/*
 * Shows a swipeable full-screen gallery of images handed over through PreviewDataHolder, opening
 * at a chosen index. start stores the list and index in that holder before launching. setupViews
 * reads them back, fills the pager's adapter and jumps to the starting page. Each page is loaded
 * either through the CoilEngin extension or through Coil's image loader. Each PreviewImage reports
 * alpha changes to the activity, which copies them onto the overlay. onDestroy clears the holder.
 */
package com.ixlevel.whochat.imkit.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Context
import android.content.Intent
import androidx.core.view.ViewCompat
import ui.base.BindingActivity
import callback.AlphaCallback
import coil.Coil
import coil.request.ImageRequest
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.databinding.ActivityImageOssPreviewBinding
import com.ixlevel.whochat.ui.view.preview.PreviewImage
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import holder.PreviewDataHolder
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.util4.SystemBarsUtils

class OssImagePreviewActivity : BindingActivity<ActivityImageOssPreviewBinding>(ActivityImageOssPreviewBinding::inflate), AlphaCallback {

    /**
     * Assigned only in setupViews, after the holder's list has been checked for null.
     */
    private lateinit var data: List<Any>
    /**
     * The starting page. convert compares each bound position with it to decide which page gets
     * the shared transition name.
     */
    private var currentIndex = 0

    /**
     * Lazy, so the adapter is only built when setupViews attaches it to the pager.
     */
    private val viewPageAdapter: BaseQuickAdapter<*, *> by lazy {
        object : BaseQuickAdapter<Any, BaseViewHolder>(LayoutIds.item_image_preview) {
            override fun convert(holder: BaseViewHolder, item: Any) {
                val imageView: PreviewImage = holder.getView(ResourceIds.preview_image)
                imageView.setAlphaCallback(this@OssImagePreviewActivity)
                val position = holder.position

                // The image at the starting index is named "SHARE", and the pager's own transition
                // name is replaced with "-1".
                if (position == currentIndex) {
                    ViewCompat.setTransitionName(imageView, "SHARE")
                    ViewCompat.setTransitionName(binding.pager, "-1")
                } else {
                    // Every other page gets a name unique to its position; for example, position 3
                    // becomes "index-3".
                    ViewCompat.setTransitionName(imageView, "index-$position")
                }

                // AliyunOssModel items go through the CoilEngin extension. Any other item is
                // passed to Coil as request data with the image view as the target.
                if (item is AliyunOssModel) {
                    with(CoilEngin) {
                        imageView.loadAliyunOss(item)
                    }
                } else {
                    val imageLoader = Coil.imageLoader(imageView.context)
                    val request = ImageRequest.Builder(imageView.context)
                        .data(item)
                        .target(imageView)
                        .build()

                    imageLoader.enqueue(request)
                }
            }
        }
    }

    companion object {
        /**
         * The list and index travel through the static holder, not Intent extras, so they must be
         * set before startActivity. For example, start(ctx, 2, list) opens on the third image.
         */
        fun start(context: Context, index: Int, images: List<Any>) {
            PreviewDataHolder.index = index
            PreviewDataHolder.images = images
            val intent = Intent(context, OssImagePreviewActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun setupViews() {
        // A missing index becomes 0, and the check below turns a negative one such as -1 into 0.
        currentIndex = PreviewDataHolder.index ?: 0
        if (currentIndex < 0) {
            currentIndex = 0
        }
        val imageList = PreviewDataHolder.images
        // With no list in the holder there is nothing to show, so the activity closes straight
        // away.
        if (imageList == null) {
            finishAfterTransition()
            return
        }

        data = imageList
        SystemBarsUtils.setEdgeToEdge(window, true)
        binding.image.setOnClickListener { finishAfterTransition() }

        binding.pager.adapter = viewPageAdapter
        viewPageAdapter.setList(data)
        // Passing false jumps to the starting page without a scroll animation.
        binding.pager.setCurrentItem(currentIndex, false)
    }

    override fun setupListeners() {
        // Empty implementation
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finishAfterTransition()
    }

    /**
     * Back requests follow the same path as onBackPressed, which runs the default back handling
     * and then finishAfterTransition.
     */
    override fun onBackRequested() = onBackPressed()
    /**
     * Called by each PreviewImage through setAlphaCallback; the value is copied to the overlay as
     * is.
     */
    override fun onAlphaChanged(alpha: Float) {
        binding.overlay.alpha = alpha
    }

    /**
     * Clearing both holder fields means the next start call supplies fresh data, and the list is
     * not kept after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        PreviewDataHolder.index = null
        PreviewDataHolder.images = null
    }
}
