/*
 * Binds a group row in a multi-type list by fetching user info for up to four of the group's
 * members and giving the resulting avatars to a composite avatar view. The fetch runs in a
 * coroutine launched from the item view's scope, so binding returns before the avatars arrive.
 */
package com.ixlevel.whochat.ui.adapter.prvider

import app.res2.LayoutIds
import app.res2.ResourceIds
import avatar.AvatarInfo
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.getAttachedScope
import com.garbetra.base.utils.getViewScope
import kotlinx.coroutines.launch

class SelectGroupProvider(private val layoutResIdRes: Int) : BaseItemProvider<Any>() {
    override val layoutId: Int
        get() = LayoutIds.itemSelectGroup

    /**
     * The view type comes from the constructor while the layout is fixed, so the owning adapter
     * chooses which type key routes items to this provider.
     */
    override val itemViewType: Int
        get() = layoutResIdRes

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Items that are not GroupInfo are skipped, so the row keeps whatever it showed before.
        val groupInfo = item as? GroupInfo
        groupInfo?.let {
            helper.itemView.getViewScope().launch {
                // Load at most four member avatars for the group picture
                val avatarList = groupInfo.idList?.take(4)?.mapNotNull {
                    // Members whose info lookup returns null are dropped, so a group of five with
                    // one unknown member among the first four shows three avatars; a null idList
                    // gives a null list.
                    IMCenter.getInstance().userInfoManager.loadUserInfo(it)?.let {
                        AvatarInfo(it.name, it.avatarBucketName, it.avatarObjectKey, it.phone)
                    }
                }
                helper.getViewOrNull<AvatarImageView>(ResourceIds.ivGroupAvatar)
                    ?.setAvatars(avatarList, scope = helper.itemView.getAttachedScope())
            }

        }
    }
}
