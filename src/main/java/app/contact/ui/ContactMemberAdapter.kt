/*
 * Binds contacts into rows with a selection checkmark, a name and an avatar, and makes the row
 * whose user uid equals currentUid unselectable. List updates go through an async differ that
 * matches rows by user uid and compares whole items for content changes. currentUid and ownUid are
 * read each time a row is bound, so set them before submitting data. A row for ownUid whose name
 * contains the everyone marker shows a fixed group icon instead of a loaded avatar.
 */
package app.contact.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import app.contact2.UiContact
import avatar.AvatarInfo
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig

class ContactMemberAdapter : BaseQuickAdapter<UiContact, BaseViewHolder>(R.layout.contact_item_contact) {

    var currentUid: String? = null
    var ownUid: String? = null

    init {
        val differConfig = BrvahAsyncDifferConfig.Builder(ContactDiffCallback()).build()
        setDiffConfig(differConfig)
        addChildClickViewIds(R.id.llContactRoot)
    }

    /**
     * A payload update redraws the whole row, so partial notifications do the same work as full
     * binds.
     */
    override fun convert(helper: BaseViewHolder, item: UiContact, payloads: List<Any>) {
        convert(helper, item)
    }

    override fun convert(holder: BaseViewHolder, data: UiContact) {
        holder.setGone(R.id.tvExtra, true)
        val enableSelect = data.enableSelect
        val isSelect = data.isSelect
        val contact = data.user
        // If currentUid is null, only a contact whose uid is also null counts as the current user.
        val isMyself = contact.uid == currentUid
        holder.getView<ImageView>(R.id.ivSelect).apply {
            isSelected = isSelect
            isEnabled = !isMyself
            visibility = if (enableSelect) View.VISIBLE else View.GONE
            // This overrides the line above, so the current user's row never shows a checkmark,
            // even when selection is enabled.
            if (isMyself) visibility = View.GONE
        }
        holder.setEnabled(R.id.llContactRoot, !isMyself)
        holder.setText(R.id.tvName, contact.name)
        // The letter view is hidden, but its text is still set to the bucket name.
        holder.setGone(R.id.tvLetter, true)
        holder.setText(R.id.tvLetter, contact.bucketName)
        holder.getView<AvatarImageView>(R.id.avatar).apply {
            if (isAllMemberItem(data)) {
                setImageResource(R.drawable.svg_group_member_all_fill)
            } else {
                loadAvatar(
                    AvatarInfo(
                        contact.name,
                        contact.bucketName,
                        contact.fileName,
                        contact.phone
                    )
                )
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // 视图回收时取消其绑定的协程作用域
        holder.itemView.cancelViewScope()
    }

    fun isAllMemberItem(item: UiContact): Boolean {
        // A null name gives false. The name must contain the literal 所有人 with exact case, and the
        // uid must also equal ownUid, so a member merely named that way is not treated as the
        // all-member row.
        val isAllItem = item.user.name?.contains("所有人", ignoreCase = false) ?: false
        return isAllItem && item.user.uid == ownUid
    }

    class ContactDiffCallback : DiffUtil.ItemCallback<UiContact>() {

        /**
         * Identity is the user uid alone, so an item whose flags change is handled as an update to
         * the same row, not a removal plus insertion.
         */
        override fun areItemsTheSame(oldItem: UiContact, newItem: UiContact): Boolean {
            return oldItem.user.uid == newItem.user.uid
        }

        override fun areContentsTheSame(oldItem: UiContact, newItem: UiContact): Boolean {
            // Uses the item type's equals, so a change in any compared field, such as isSelect,
            // triggers a rebind.
            return oldItem == newItem
        }
    }
}
