/*
 * Fills a contact-member row with the member's name, optional job level and avatar. The item is
 * cast to ContactMemberData and the two text views are set. An AvatarInfo built from the same
 * record then goes to the avatar view to load.
 */
package app.list.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
import avatar.AvatarInfo
import app.res2.LayoutIds
import app.res2.ResourceIds

class ContactMemberProvider(private val viewType: Int) : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Any other item type returns early, so the row keeps what it showed before.
        val data = item as? ContactMemberData ?: return
        helper.setText(ResourceIds.tv_name, data.name)
        // The job-level view is hidden when jobLevel is null. setText still runs afterwards with
        // that null value.
        helper.setGone(ResourceIds.tv_job_level, data.jobLevel == null)
        helper.setText(ResourceIds.tv_job_level, data.jobLevel)
        val imageView = helper.getView<AvatarImageView>(ResourceIds.iv_avatar)
        val avatar = AvatarInfo(
            name = data.name,
            bucketName = data.bucketName,
            objectKey = data.fileName,
            phone = data.phone
        )
        imageView.loadAvatar(avatar, scope = helper.itemView.getViewScope())
    }

    override val layoutId: Int
        get() = LayoutIds.item_contact_member

    override val itemViewType: Int
        get() = viewType
}
