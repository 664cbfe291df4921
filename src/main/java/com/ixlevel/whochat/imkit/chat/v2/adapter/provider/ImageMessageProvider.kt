/*
 * Renders an image chat message and opens a swipeable preview when the image is tapped. Binding
 * loads the image from bucket and objectKey with a fixed size and rounded border. A tap is
 * resolved on a background coroutine into a single source, either a local path or an OSS model. It
 * then collects the sources of every image message in the adapter on Main and starts the preview
 * at the tapped source's index in that list.
 */
package com.ixlevel.whochat.imkit.chat.v2.adapter.provider

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import util.DensityUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imkit.activity.OssImagePreviewActivity
import com.ixlevel.whochat.imlib.v2.app.message.model.ImageSnapBeanV2
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.chat.item.MessageProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import message.AppMsgBean2
import app.res2.ColorRes
import app.res2.LayoutIds
import app.res2.ResourceIds
import transform.RoundedBorderTransformation

/**
 * IMAGE 消息类型的 [MessageProvider] 实现：展示图片，点击后打开图片预览。
 */
class ImageMessageProvider(
    override val itemViewType: Int,
    override val layoutId: Int = LayoutIds.itemImageMessage,
) : MessageProvider() {

    init {
        addChildClickViewIds(ResourceIds.ivImage)
    }

    override fun onChildClick(
        helper: com.chad.library.adapter.base.viewholder.BaseViewHolder,
        view: android.view.View,
        data: Any,
        position: Int,
    ) {
        // The base handling runs first; everything after it only reacts to taps on the image view.
        super.onChildClick(helper, view, data, position)
        if (view.id != ResourceIds.ivImage) return
        // A context that is not a LifecycleOwner ignores the tap. Launching in lifecycleScope
        // cancels the work with that owner.
        val owner = context as? androidx.lifecycle.LifecycleOwner ?: return
        // Resolving the clicked source runs off the main thread. Scanning the adapter list and the
        // activity start switch back to Main.
        owner.lifecycleScope.launch(Dispatchers.Default) {
            val msg = data as? AppMsgBean2 ?: return@launch
            val snapBean = msg.snapBean as? ImageSnapBeanV2 ?: return@launch
            // snapBean 此处是 [ImageSnapBeanV2]；resolveImageSource 返回本地文件路径或 AliyunOssModel(bucket, objectKey)
            val click = snapBean.resolveImageSource() ?: return@launch
            // 构建当前会话的图片源列表用于预览页滑动
            val list = withContext(Dispatchers.Main) { getImageList() } ?: emptyList()
            // Matching uses equals. For example, if the sources are [A, B] and B was tapped, the
            // index is 1.
            val currentIndex = list.indexOf(click)
            withContext(Dispatchers.Main) {
                OssImagePreviewActivity.start(context, currentIndex, list)
            }
        }
    }

    /**
     * Binding silently stops when the message is not an image snap or the layout has no ivImage.
     */
    override fun convertChild(helper: BaseViewHolder, item: AppMsgBean2, list: List<Any>?) {
        val snapBean = item.snapBean as? ImageSnapBeanV2 ?: return
        val ivImage: ImageView = helper.getViewOrNull<ImageView>(ResourceIds.ivImage)
            ?: return

        // 用 bucket + objectKey 通过 Coil 加载阿里云 OSS 图片，并按 fixWidth/fixHeight 设置尺寸、加圆角描边
        ivImage.loadAliyunOss(bucket = snapBean.bucket,
            objectKey = snapBean.objectKey,
        ) {
            // The request size comes from the message's fixWidth/fixHeight rather than the view's
            // measured size.
            size(snapBean.fixWidth, snapBean.fixHeight)
            transformations(
                RoundedBorderTransformation(
                    DensityUtils.dp(context, 8f),
                    DensityUtils.dp(context, 0.5f),
                    ContextCompat.getColor(context, ColorRes.imageBorder)
                )
            )
        }
    }

    /**
     * 把 [ImageSnapBeanV2] 解析为可加载的图片源：
     * - 若 [com.garbetra.base.utils.isNonEmptyFile] 命中本地路径 → 直接用 `String` 本地文件路径
     * - 否则 bucket 与 objectKey 均非空时构造 AliyunOssModel(bucket, objectKey)
     * - 都不满足时返回 null
     */
    fun ImageSnapBeanV2.resolveImageSource(): Any? {
        // A local file takes priority over the OSS location, so an image already on the device is
        // used first.
        return when {
            com.garbetra.base.utils.isNonEmptyFile(this.filePath) -> this.filePath
            !this.bucket.isNullOrEmpty() && !this.objectKey.isNullOrEmpty() ->
                com.ixlevel.whochat.utils.coil.AliyunOssModel(this.bucket, this.objectKey, null)
            else -> null
        }
    }

    /**
     * 构建当前 adapter 数据中所有图片消息的图片源列表；adapter 或其数据为空时返回 null。
     */
    private fun getImageList(): List<Any>? {
        // Sources keep adapter order and skip non-image or unresolvable items. With [image A,
        // text, image B], the list is [A, B], so a preview index is not an adapter position.
        val data = adapter?.data ?: return null
        val list = ArrayList<Any>()
        for (item in data) {
            val msg = item as? AppMsgBean2 ?: continue
            val snap = msg.snapBean as? ImageSnapBeanV2 ?: continue
            snap.resolveImageSource()?.let { list.add(it) }
        }
        return list
    }

}
