/*
 * Pages horizontally through full-screen images in a ViewPager2 inside a dialog fragment.
 * newInstance stores the list and start index in the arguments Bundle. On view creation, the lazy
 * fields read them back, keeping only Uri and AliyunOssModel items, and feed them to the adapter,
 * which then jumps to the index. Each page loads OSS models with loadAliyunOss and other items
 * through Coil. The lifecycle callbacks set the style in onCreate, the window animation in
 * onCreateDialog, and the full-size window and light status bar in onStart, while an insets
 * listener pads the content below the status bar.
 */
package com.ixlevel.whochat.ui.dialog

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import coil.imageLoader
import coil.request.ImageRequest
import com.chad.library.adapter.base.BaseQuickAdapter
import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewpager2.widget.ViewPager2
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.res2.StyleIds
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.chrisbanes.photoview.PhotoView
import com.ixlevel.whochat.databinding.DialogImagesFullPreviewBinding
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import ui.base.BindingDialogFragment

/**
 * 全屏分页预览多张图片
 */
class ImagePreviewFullDialog : BindingDialogFragment<DialogImagesFullPreviewBinding>(DialogImagesFullPreviewBinding::inflate) {

    companion object {

        /**
         * filterIsInstance drops anything not Parcelable, and the ArrayList form is what
         * putParcelableArrayList accepts.
         */
        private fun List<Any?>.toParcelableList() =
            filterIsInstance<Parcelable>()
                .toCollection(arrayListOf())

        /**
         * i is stored without a range check.
         */
        fun newInstance(
            dataList: List<Parcelable>,
            i: Int
        ): ImagePreviewFullDialog {
            return ImagePreviewFullDialog()
                .apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList("data_list", dataList.toParcelableList())
                        putInt("data_index", i)
                    }
                }
        }
    }

    /**
     * Only Uri and AliyunOssModel survive, so the stored index is applied to this filtered list.
     * For example, for [Uri, other Parcelable, AliyunOssModel], page 1 is the OSS image. Missing
     * arguments give an empty list.
     */
    private val dataList by lazy {
        arguments?.getParcelableArrayList<Parcelable>("data_list")
            ?.mapNotNull { item ->
                when (item) {
                    is Uri -> item
                    is AliyunOssModel -> item
                    else -> null
                }
            }
            ?: emptyList()
    }

    private val index by lazy {
        // A missing key or missing arguments both yield 0.
        arguments?.getInt("data_index", 0) ?: 0
    }

    private val viewPageAdapter by lazy {
        // Items are typed Any so that Uri and AliyunOssModel entries can share one adapter.
        object : BaseQuickAdapter<Any, BaseViewHolder>(LayoutIds.itemImagePreviewPage) {
            override fun convert(holder: BaseViewHolder, item: Any) {
                // Pages whose layout lacks pagePhotoView stay blank.
                holder.getViewOrNull<PhotoView>(ResourceIds.pagePhotoView)?.let {
                    if (item is AliyunOssModel) {
                        it.loadAliyunOss(item)
                    } else {
                        val request = ImageRequest.Builder(it.context)
                            .data(item)
                            .target(it)
                            .build()

                        it.context.imageLoader.enqueue(request)
                    }
                }
            }
        }.apply {
            setOnItemClickListener { _, _, _ -> }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog, or the full-screen
        // style would not apply.
        setStyle(STYLE_NORMAL, StyleIds.FullScreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = StyleIds.SlideAnimation
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // The size is set in onStart because the dialog's window is ready by then, and
        // MATCH_PARENT on both axes covers the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        applyLightStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only status-bar insets are used. For example, a top inset of 24 gives frameContainer a
        // top padding of 24. The insets are returned unconsumed, so child views still receive
        // them.
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            binding.frameContainer.setPadding(
                insets.left,
                insets.top,
                insets.right,
                insets.bottom
            )
            windowInsets
        }

        binding.ivClose.setThrottledClickListener {
            dismiss()
        }

        binding.viewPager.apply {
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
            adapter = viewPageAdapter
        }

        viewPageAdapter.setList(dataList)
        // This runs after setList so the page exists. Passing false jumps to it without a scroll
        // animation, and ViewPager2 clamps an out-of-range index to the last page.
        binding.viewPager.setCurrentItem(index, false)
    }

    override fun setupViews() {

    }

    override fun setupListeners() {

    }

    private fun applyLightStatusBar() {
        dialog?.window?.let { window ->
            SystemBarsUtils.setEdgeToEdge(window, true)
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            // Light status-bar appearance draws dark icons, so they stay readable over a light
            // background.
            controller.isAppearanceLightStatusBars = true
        }
    }
}
