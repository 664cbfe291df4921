package com.ixlevel.whochat.ui.adapter.homework

import android.content.Context
import android.net.Uri
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The kinds of attachment a homework can carry, one cell each in the type chooser.
 */
class AttachmentTypeAdapter :
    BaseQuickAdapter<AttachmentTypeAdapter.AttachmentType, BaseViewHolder>(LayoutIds.layout_icon_text_item, AttachmentType.entries.toMutableList()) {

    /** value is the attachmentType that an attachment carries to the server. */
    enum class AttachmentType(val value: Int, val title: String, val icon: Int, val mimeType: String) {
        FILE(1, "文件", DrawableIds.icFileOther, "*/*"),
        IMAGE(2, "图片", DrawableIds.icFileImage, "image/*"),
        VIDEO(3, "视频", DrawableIds.icFileVideo, "video/*"),
    }

    override fun convert(holder: BaseViewHolder, item: AttachmentType) {
        holder.setImageResource(ResourceIds.item_icon, item.icon)
        holder.setText(ResourceIds.item_label, item.title)
    }

    companion object {
        /** The type of a picked file, from the mime type that its provider reports. */
        fun typeOf(uri: Uri, context: Context): AttachmentType {
            val mime = context.contentResolver.getType(uri).orEmpty()
            return when {
                mime.startsWith("image/") -> AttachmentType.IMAGE
                mime.startsWith("video/") -> AttachmentType.VIDEO
                else -> AttachmentType.FILE
            }
        }

        /** What the system picker is asked for when this type is chosen. */
        fun pickerMimeType(type: AttachmentType): String = type.mimeType
    }
}
