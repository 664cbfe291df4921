/*
 * Shows courseware attachments in a list through two item providers: a placeholder row for
 * attachments of type -11 and an image row for every other type. getItemType returns the view type
 * that the matching provider declares (1 or 2), so those numbers must stay in step. Image rows
 * load the attachment's uri with Coil, or an OSS bucket and file name when there is no uri, and
 * open a preview dialog on click. When a holder is recycled, the base recycling runs first and
 * then cancelViewScope is called on its item view.
 */
package app.courseware

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import coil.imageLoader
import coil.request.ImageRequest
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData.AttachmentData
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.ui.dialog.ImagePreview
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin

/**
 * CoursewareAttachmentAdapter
 * 课件附件展示适配器
 */
class CoursewareAttachmentAdapter(val needCover: Boolean) :
    BaseProviderMultiAdapter<AttachmentData>() {


    init {

        // Registers tv_cover for child clicks, so the adapter's child-click listener receives taps
        // on it whenever the cover is visible.
        addChildClickViewIds(R.id.tv_cover)

        // Providers are matched by their itemViewType, so the defaults 1 and 2 declared below must
        // equal the values getItemType returns.
        addItemProvider(BlankAttachmentProvider())

        addItemProvider(ImageAttachmentProvider())
    }

    // attachment type -11 is shown by the blank provider, all others by the image provider
    override fun getItemType(data: List<AttachmentData>, position: Int): Int {
        // For example, type -11 gives 1 and goes to BlankAttachmentProvider, while type 3 gives 2
        // and goes to ImageAttachmentProvider.
        return if (data[position].attachmentType == -11) 1 else 2
    }

    /**
     * Runs the base recycling and then calls cancelViewScope on the item view, so a reused holder
     * does not keep the scope of its previous item.
     */
    fun recycleHolder(viewHolder: BaseViewHolder) {
        super.onViewRecycled(viewHolder)
        viewHolder.itemView.cancelViewScope()
    }

    /**
     * Routes recycling through recycleHolder, so calling recycleHolder directly does the same
     * cleanup.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        recycleHolder(holder)
    }

    class BlankAttachmentProvider(
        override val itemViewType: Int = 1,
        override val layoutId: Int = R.layout.res2_im_pub_item_blank_attachment,
    ) : BaseItemProvider<AttachmentData>() {

        /**
         * Binds nothing, because the blank row's layout has no per-item content.
         */
        override fun convert(helper: BaseViewHolder, item: AttachmentData) {
        }
    }


    inner class ImageAttachmentProvider(
        override val itemViewType: Int = 2,
        override val layoutId: Int = R.layout.res2_im_pub_item_image_attachment,
    ) : BaseItemProvider<AttachmentData>() {

        override fun convert(helper: BaseViewHolder, item: AttachmentData) {
            helper.loadImage(item)
        }

        override fun onClick(
            helper: BaseViewHolder, view: View, data: AttachmentData, position: Int,
        ) {
            helper.previewImage(view, data, position)
        }

        private fun BaseViewHolder.previewImage(view: View, data: AttachmentData, position: Int) {
            // Runs the base click handling first, then opens the preview dialog for the whole
            // attachment.
            super@ImageAttachmentProvider.onClick(this, view, data, position)
            ImagePreview.createBuilder(context)
                .setAttachment(data)
                .show()
        }

        private fun BaseViewHolder.loadImage(item: AttachmentData) {

            (getViewOrNull<ImageView>(R.id.iv_image))?.let { imageView ->

                var isHandled = false

                // A null uri leaves isHandled false, which forces the OSS path below.
                item.uri?.let { uri ->
                    isHandled = imageView.context.imageLoader
                        .enqueue(ImageRequest.Builder(imageView.context).data(uri).target(imageView).build()) != null
                }

                if (!isHandled) {

                    // Loads from the attachment's bucket and file name, passing null as the third
                    // model argument.
                    imageView.loadAliyunOss(AliyunOssModel(item.bucketName, item.fileName, null)
                    )
                }
            }

            // The cover is hidden when needCover is false and shown otherwise, and it is set on
            // every bind because holders are reused.
            setGone(R.id.tv_cover, !needCover)
        }
    }


}
