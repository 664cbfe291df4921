/*
 * Lists group members as avatar tiles, updating through the async differ, which matches items by
 * uid and compares them with equals. Besides real members, two sentinel uids stand for the add and
 * remove tiles and get fixed icons. Avatar loads run in a scope attached to the row view, and
 * recycling cancels that scope. Each avatar also remembers the position it last showed.
 */
package members

import com.chad.library.adapter.base.BaseQuickAdapter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.imlib.util.getAttachedScope
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import avatar.AvatarInfo
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds

class GroupMemberAdapter() : BaseQuickAdapter<UserInfo, BaseViewHolder>(LayoutIds.itemGroupMember) {

    init {
        setDiffConfig(BrvahAsyncDifferConfig.Builder(GroupMemberDiffCallback()).build())
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        releaseItemView(holder)
    }

    fun releaseItemView(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    override fun convert(holder: BaseViewHolder, item: UserInfo) {
        bindUserItem(holder, item)
    }

    private fun bindUserItem(holder: BaseViewHolder, item: UserInfo) {
        // Falls back from name to phone to an empty string, so the label is never null.
        val text = item.name ?: item.phone ?: ""
        holder.setText(ResourceIds.tvMemberName, text)
        val avatar = holder.getView<AvatarImageView>(ResourceIds.ivMemberAvatar)

        // clear a stale image when the view was last bound to another position
        val preSet = avatar.getTag(ResourceIds.ivMemberAvatar)
        // Suppose a view is rebound from position 3 to position 7. It reads tag 3, so it is
        // blanked to white before the new avatar loads. A rebind at the same position keeps its
        // current image.
        if (preSet != null && preSet != holder.absoluteAdapterPosition) {
            avatar.setImageDrawable(ColorDrawable(Color.WHITE))
        }

        when (item.uid) {
            "-ADDUSERID-" -> {
                avatar.setImageResource(DrawableIds.icAddMember)
            }
            "-REMOVEUSERID-" -> {
                avatar.setImageResource(DrawableIds.icRemoveMember)
            }
            else -> avatar.loadAvatar(AvatarInfo(item.name, item.avatarBucketName, item.avatarObjectKey, item.phone), scope = holder.itemView.getAttachedScope())

        }
        // The tag is keyed by the avatar view's own id.
        avatar.setTag(ResourceIds.ivMemberAvatar, holder.absoluteAdapterPosition)
    }

    class GroupMemberDiffCallback : DiffUtil.ItemCallback<UserInfo>() {
        override fun areItemsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
            return oldItem == newItem
        }
    }
}
