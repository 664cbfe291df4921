/*
 * Full-screen dialog that shows one image, loaded by key with an optional placeholder, and offers
 * two ways to close. The caller sets the image key, the placeholder and the close listener through
 * setters before the view is built, because the image is loaded only once, in setupListeners.
 * onStart re-applies the fullscreen layout flag and the status bar colour each time the dialog
 * becomes visible.
 */
package com.ixlevel.whochat.imkit.activity

import android.view.View
import ui.base.FullScreenBindingDialogFragment
import com.ixlevel.whochat.databinding.ActivityPreviewImageBinding
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.res2.ColorRes
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
/**
 * 图片预览Fragment
 */
class PreviewImageFragment : FullScreenBindingDialogFragment<ActivityPreviewImageBinding>(
    ActivityPreviewImageBinding::inflate
) {
    /**
     * Key handed to loadAliyunOssByKey, and read only when setupListeners runs.
     */
    private var imageUrl: String? = null
    private var placeholderUrl: String? = null
    /**
     * Invoked only by closeImage, and only before the dismiss.
     */
    private var onCloseListener: (() -> Unit)? = null

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            val decorView = window.decorView
            // or sets the flag, so every onStart keeps the fullscreen layout whatever state the
            // decor view had.
            val uiOptions = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            decorView.systemUiVisibility = uiOptions
            SystemBarsUtils.applyBarColors(
                window,
                false,
                resources.getColor(ColorRes.preview_status_bar),
                null
            )
        }
    }

    override fun setupViews() {
        // Empty implementation
    }

    override fun setupListeners() {
        // 显示图片
        with(CoilEngin) {
            // Loads the image once with the current key and placeholder. Calling the setters after
            // this point does not reload it.
            binding.photoview.loadAliyunOssByKey(imageUrl, placeholderUrl)
        }

        // 点击关闭
        binding.ivClose.setThrottledClickListener {
            dismissAllowingStateLoss()
        }
        binding.closeImage.setOnClickListener {
            // The listener runs before the dismiss, and a null listener is skipped.
            onCloseListener?.invoke()
            dismissAllowingStateLoss()
        }
    }

    fun setImageUrl(url: String?) {
        this.imageUrl = url
    }

    fun setPlaceholderUrl(placeholder: String?) {
        this.placeholderUrl = placeholder
    }

    /**
     * 设置关闭监听
     */
    fun setOnCloseListener(listener: (() -> Unit)?) {
        onCloseListener = listener
    }
}
