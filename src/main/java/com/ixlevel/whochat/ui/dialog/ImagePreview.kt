/*
 * Shows image previews in two ways: showFullScreen passes a list of Parcelable items and a start
 * index to ImagePreviewFullDialog, while createBuilder returns a builder around a single
 * ImageViewPreViewDialog popup. The builder's source setters write the image into the dialog's
 * data, the secondary-button setters configure its extra button, and show() wraps the dialog in an
 * XPopup. When the popup initializes its content, it reads data and loads it into a PhotoView. OSS
 * models load through loadAliyunOss, and anything else loads through Coil's image loader.
 */
package com.ixlevel.whochat.ui.dialog

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import coil.imageLoader
import coil.request.ImageRequest
import android.content.Context
import android.net.Uri
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.FragmentManager
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.util4.setThrottledClickListener
import com.luck.picture.lib.photoview.PhotoView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.FullScreenPopupView
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import com.lxj.xpopup.XPopup

object ImagePreview {

    /**
     * The list and index go straight to newInstance, whose fragment later keeps only Uri and
     * AliyunOssModel entries.
     */
    fun showFullScreen(
        fragmentManager: FragmentManager,
        imageList: List<Parcelable>,
        index: Int
    ) {
        // The fragment is shown under the tag "ImagePreviewFullDialog".
        ImagePreviewFullDialog.newInstance(imageList, index)
            .show(fragmentManager, "ImagePreviewFullDialog")
    }

    fun createBuilder(context: Context): ImagePreviewBuilder {
        return ImagePreviewBuilder(context)
    }

    /**
     * Each builder creates its one dialog at construction. The setters change that dialog and
     * return this, so calls can be chained before show().
     */
    class ImagePreviewBuilder(
        private val context: Context
    ) {
        private val dialog = ImageViewPreViewDialog(context)

        /**
         * Must be assigned before show() to take effect, since it is read only there.
         */
        var configAction: (XPopup.Builder.() -> Unit)? = null

        fun setUri(uri: Uri): ImagePreviewBuilder {
            dialog.data = uri
            return this
        }

        /**
         * A uri takes precedence. Otherwise both OSS fields must be non-empty: with uri null,
         * bucketName "b" and fileName "", this returns without touching data.
         */
        fun setAttachment(attachmentData: CoursewareTaskDetailData.AttachmentData): ImagePreviewBuilder {
            attachmentData.uri?.let {
                return setUri(it)
            }

            val bucketName = attachmentData.bucketName
            val fileName = attachmentData.fileName
            if (!bucketName.isNullOrEmpty() && !fileName.isNullOrEmpty()) {
                return setOssObject(bucketName, fileName)
            }

            return this
        }

        fun setOssObject(bucketName: String, objectKey: String): ImagePreviewBuilder {
            dialog.data = AliyunOssModel(bucketName, objectKey, null)
            return this
        }

        fun show() {
            val builder = XPopup.Builder(context).isDestroyOnDismiss(false).isViewMode(false)
            // The caller's configAction runs after isDestroyOnDismiss(false).isViewMode(false), and the calls chained after
            // it are made after the caller's configuration.
            configAction?.invoke(builder)
            // shadowBgColor(-1) is the ARGB int for opaque white.
            builder.isRequestFocus(true).hasStatusBar(true).shadowBgColor(-1).popupAnimation(PopupAnimation.NoAnimation).asCustom(dialog)
                .show()
        }

        fun setShowSecondary(show: Boolean): ImagePreviewBuilder {
            dialog.showSecondary = show
            return this
        }

        fun setOnSecondaryClick(click: () -> Unit): ImagePreviewBuilder {
            dialog.onSecondaryClick = click
            return this
        }
    }

    class ImageViewPreViewDialog(context: Context) : FullScreenPopupView(context) {

        var showSecondary = false
        /**
         * Any of setUri, setAttachment or setOssObject must have assigned this before
         * initPopupContent reads it, because reading an unassigned lateinit throws.
         */
        lateinit var data: Any

        var onSecondaryClick: (() -> Unit)? = null

        override fun getImplLayoutId(): Int {
            return LayoutIds.popupImagePreview
        }

        override fun initPopupContent() {
            super.initPopupContent()

            // Both buttons pass 500 to the throttled listener so repeated taps cannot trigger
            // overlapping dismisses.
            findViewById<View?>(ResourceIds.btnClose)?.setThrottledClickListener(500) {
                dismiss()
            }

            val imageViewMore = findViewById<View?>(ResourceIds.btnMore)
            imageViewMore?.apply {
                // The more button shows only when showSecondary is set. Its click runs
                // onSecondaryClick, if any, before dismiss().
                visibility = if (showSecondary) View.VISIBLE else View.GONE
                setThrottledClickListener(500) {
                    onSecondaryClick?.invoke()
                    dismiss()
                }
            }

            // If the layout has no photoView, no image is loaded.
            findViewById<PhotoView?>(ResourceIds.photoView)?.run {
                when (data) {
                    is AliyunOssModel -> {
                        // The explicit cast is needed because data is a mutable property, so
                        // Kotlin cannot smart-cast it after the is check.
                        this.loadAliyunOss(data as AliyunOssModel)
                    }

                    else -> {
                        // Non-OSS data, such as a Uri, goes to Coil as-is, with this PhotoView as
                        // the target.
                        context.imageLoader.enqueue(
                            ImageRequest.Builder(context)
                                .data(data)
                                .target(this)
                                .build()
                        )
                    }
                }
            }
        }
    }
}
