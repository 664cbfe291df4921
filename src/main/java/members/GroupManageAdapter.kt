/*
 * Shows group members for management, each row with an avatar, a name and swipe actions to
 * transfer ownership or delete. Items arrive through the async differ, matched by uid and compared
 * with equals. Clicks on the menu buttons, the content and the avatar reach the adapter's child
 * click listener. The selectedUid and swipeEnabled fields are read only while binding, so changes
 * to them show only on rows bound afterwards. Recycling cancels the coroutine scope tied to each
 * row view.
 */
package members

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imkit.widget.view.swipe.SwipeMenuLayout
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.store.UserInfo as StoreUserInfo
import com.chad.library.adapter.base.diff.BrvahAsyncDifferConfig
import avatar.AvatarInfo
import app.res2.LayoutIds
import app.res2.ResourceIds

class GroupManageAdapter() : BaseQuickAdapter<UserInfo, BaseViewHolder>(LayoutIds.itemGroupManageMember) {

    var selectedUid: String? = null
    var swipeEnabled = false

    init {
        setDiffConfig(BrvahAsyncDifferConfig.Builder(GroupManageDiffCallback()).build())
        addChildClickViewIds(ResourceIds.menuActionStart, ResourceIds.menuActionEnd, ResourceIds.itemContent, ResourceIds.ivAvatar)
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
        // Marks the current store user's own row, whose check icon is disabled.
        val owner = item.uid == StoreUserInfo.uid
        var swipeMenuLayout = holder.itemView as? SwipeMenuLayout
        // If the row root is a swipe layout, it is always re-enabled here; the inner swipeLayout
        // decides swiping per row.
        swipeMenuLayout?.setSwipeEnable(true)

        holder.getView<ImageView>(ResourceIds.ivCheck).apply {
            isSelected = false
            isEnabled = !owner
            visibility = View.GONE
        }
        holder.setText(ResourceIds.tvName, item.name)
        holder.setGone(ResourceIds.tvSubtitle, true)
        holder.setText(ResourceIds.tvSubtitle, item.avatarBucketName)
        holder.getView<AvatarImageView>(ResourceIds.ivAvatar).loadAvatar(
            AvatarInfo(item.name, item.avatarBucketName, item.avatarObjectKey, item.phone)
        )
        holder.setText(ResourceIds.tvTransferOwner, "转让群主")
        holder.setText(ResourceIds.tvDelete, "删除")
        holder.getView<SwipeMenuLayout>(ResourceIds.swipeLayout)?.apply {
            setSwipeEnable(swipeEnabled)
            // Swipe works only when it is enabled and the row is not the selected member. For
            // example, with selectedUid "u1" the u1 row stays closed while every other row can
            // swipe.
            if (swipeEnabled) {
                setSwipeEnable(selectedUid != item.uid)
            }
        }
        holder.setGone(ResourceIds.viewExtra, true)
    }


    class GroupManageDiffCallback : DiffUtil.ItemCallback<UserInfo>() {
        override fun areItemsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
            return oldItem.uid == newItem.uid
        }

        override fun areContentsTheSame(oldItem: UserInfo, newItem: UserInfo): Boolean {
            return oldItem == newItem
        }
    }
}
