/*
 * Renders a selectable contact row from a UiContact using the same layout as the plain member row.
 * The select view's selected, enabled and visible states come from the item's flags. The wrapped
 * user record fills the name, job level and avatar the same way as in ContactMemberProvider.
 */
package app.list.provider

import android.view.View

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.getViewScope
import avatar.AvatarInfo
import app.contact2.UiContact
import app.res2.LayoutIds
import app.res2.ResourceIds

class SelectableContactProvider(private val viewType: Int) : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item !is UiContact) {
            return
        }
        // getViewOrNull lets the layout omit the select view. When that view is absent, the
        // selection flags are skipped.
        helper.getViewOrNull<View>(ResourceIds.iv_select)?.let { v ->
            v.isSelected = item.isSelect
            v.isEnabled = item.enableSelect
            // GONE rather than INVISIBLE takes the box out of the layout when showSelectBox is
            // false.
            v.visibility = if (item.showSelectBox) View.VISIBLE else View.GONE
        }

        val data = item.user
        helper.setGone(ResourceIds.tv_job_level, data.jobLevel == null)
        helper.setText(ResourceIds.tv_job_level, data.jobLevel)
        helper.setText(ResourceIds.tv_name, data.name)
        val imageView = helper.getView<AvatarImageView>(ResourceIds.iv_avatar)
        val avatar = AvatarInfo(
            name = data.name,
            bucketName = data.bucketName,
            objectKey = data.fileName,
            phone = data.phone
        )
        imageView.loadAvatar(avatar, scope = helper.itemView.getViewScope())
    }

    /**
     * The payload list is ignored and the whole row is rebound. A selection-only change therefore
     * also resets the texts and reloads the avatar.
     */
    override fun convert(helper: BaseViewHolder, item: Any, payloads: List<Any>) {
        convert(helper, item)
    }

    override val layoutId: Int
        get() = LayoutIds.item_contact_member

    override val itemViewType: Int
        get() = viewType
}
