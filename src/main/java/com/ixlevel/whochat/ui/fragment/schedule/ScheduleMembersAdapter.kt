/*
 * Binds a mixed list of schedule participants into one row layout, with convert choosing the path
 * by the item's runtime type: ScheduleUser rows, or SelectModel rows whose data is
 * ContactMemberData, UserInfo or GroupInfo. Every bind path takes the same steps: blank the avatar
 * if this view last showed another position, start loading the avatar in a coroutine tied to the
 * row view, tag the avatar with the current position, then set the name. ownerId and editable are
 * adapter-wide state read during binding, so they should be set before setList for the owner label
 * and delete button to show as intended. Recycling calls cancelViewScope on the row view.
 */
package com.ixlevel.whochat.ui.fragment.schedule

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import avatar.AvatarInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.data.network.response.ScheduleUser
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imlib.util.getAttachedScope
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.imlib.util.viewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.res2.LayoutIds
import app.res2.ResourceIds
import app.chat.model.SelectModel

class ScheduleMembersAdapter :
    BaseQuickAdapter<Any, BaseViewHolder>(LayoutIds.itemScheduleMember) {

    /**
     * Uid of the schedule owner, compared with ScheduleUser.uid and SelectModel.id; it stays null
     * until setOwnerId is called.
     */
    private var ownerId: String? = null

    /**
     * Only bindScheduleUser reads this flag; when it is false, every ScheduleUser row hides its
     * delete button.
     */
    private var editable = false;

    init {
        // Registers the delete button so taps on it reach the item-child click listener, which the
        // fragment uses to remove members.
        addChildClickViewIds(ResourceIds.deleteButton)
    }

    fun bindScheduleUser(holder: BaseViewHolder, user: ScheduleUser) {
        val isOwner = user.uid == ownerId
        // setGone hides the view when passed true, so the owner row shows the label and no delete
        // button, and other rows show delete only when editable.
        holder.setGone(ResourceIds.ownerLabel, !isOwner)
        holder.setGone(ResourceIds.deleteButton, isOwner || !editable)
        val avatar = holder.getView<AvatarImageView>(ResourceIds.avatar)
        // The tag holds the position this avatar was last bound for; if it differs, the view is
        // being reused for another row, so the old picture is replaced with plain white while the
        // new one loads. On first bind the tag is null and nothing is cleared.
        avatar.getTag(ResourceIds.avatar)?.let {
            if (it != holder.absoluteAdapterPosition) {
                //防止复用
                avatar.setImageDrawable(ColorDrawable(Color.WHITE))
            }
        }
        // Loading runs on the main dispatcher in the row view's scope; the bucket and file name
        // locate the image, and the fourth AvatarInfo field is passed empty.
        holder.itemView.viewScope.launch(Dispatchers.Main) {
            val avatarInfo = AvatarInfo(
                user.uname,
                user.bucketName,
                user.fileName,
                ""
            )

            avatar.loadAvatar(avatarInfo, scope = holder.itemView.viewScope)
        }
        // The tag is set after the launch, so the next bind of this view compares against this
        // position.
        avatar.setTag(ResourceIds.avatar, holder.absoluteAdapterPosition)

        val uname = holder.getView<TextView>(ResourceIds.nameText)
        uname.text = user.uname
    }

    /**
     * This follows the same reuse check and load steps as bindScheduleUser, but passes the phone
     * as the fourth field; owner label and delete visibility are set earlier by bindItem.
     */
    fun bindUserInfo(holder: BaseViewHolder, userInfo: UserInfo) {
        val avatar = holder.getView<AvatarImageView>(ResourceIds.avatar)
        avatar.getTag(ResourceIds.avatar)?.let {
            if (it != holder.absoluteAdapterPosition) {
                //防止复用
                avatar.setImageDrawable(ColorDrawable(Color.WHITE))
            }
        }
        holder.itemView.viewScope.launch(Dispatchers.Main) {
            val avatarInfo = AvatarInfo(
                userInfo.name,
                userInfo.avatarBucketName,
                userInfo.avatarObjectKey,
                userInfo.phone
            )
            avatar.loadAvatar(avatarInfo, scope = holder.itemView.viewScope)
        }
        avatar.setTag(ResourceIds.avatar, holder.absoluteAdapterPosition)

        val uname = holder.getView<TextView>(ResourceIds.nameText)
        uname.text = userInfo.name
    }

    fun bindGroupInfo(holder: BaseViewHolder, groupInfo: GroupInfo) {
        //显示GroupId 的头像和名字
        val avatar = holder.getView<AvatarImageView>(ResourceIds.avatar)
        avatar.getTag(ResourceIds.avatar)?.let {
            if (it != holder.absoluteAdapterPosition) {
                //防止复用
                avatar.setImageDrawable(ColorDrawable(Color.WHITE))
            }
        }
        holder.itemView.viewScope.launch(Dispatchers.Main) {

            // Each id is resolved through the user info manager, and ids that resolve to null are
            // dropped; a null idList yields a null list.
            val avatarInfos = groupInfo.idList
                ?.mapNotNull {
                    IMCenter.getInstance().userInfoManager.loadUserInfo(it)
                        ?.run {
                            AvatarInfo(name, avatarBucketName, avatarObjectKey)

                        }
                }
            // Group rows show several member avatars, using the view's attached scope instead of
            // viewScope.
            avatar.setAvatars(avatarInfos, scope = holder.itemView.getAttachedScope())
        }
        avatar.setTag(ResourceIds.avatar, holder.absoluteAdapterPosition)

        val name = holder.getView<TextView>(ResourceIds.nameText)
        name.text = groupInfo.name
    }

    fun bindContactMemberData(
        holder: BaseViewHolder,
        data: ContactMemberData
    ) {
        val avatar = holder.getView<AvatarImageView>(ResourceIds.avatar)
        avatar.getTag(ResourceIds.avatar)?.let {
            if (it != holder.absoluteAdapterPosition) {
                //防止复用
                avatar.setImageDrawable(ColorDrawable(Color.WHITE))
            }
        }
        holder.itemView.viewScope.launch(Dispatchers.Main) {
            val avatarInfo = AvatarInfo(
                data.name,
                data.bucketName,
                data.fileName,
                data.phone
            )
            // Unlike the other paths, no scope argument is passed here.
            avatar.loadAvatar(avatarInfo)
        }
        avatar.setTag(ResourceIds.avatar, holder.absoluteAdapterPosition)
        val uname = holder.getView<TextView>(ResourceIds.nameText)
        uname.text = data.name
    }

    /**
     * SelectModel 以及数据绑定
     */
    fun bindItem(holder: BaseViewHolder, item: SelectModel) {

        // For SelectModel rows the owner check uses item.id, and the delete button is hidden only
        // for the owner, whatever editable is.
        val isOwner = item.id == ownerId
        holder.setGone(ResourceIds.ownerLabel, !isOwner)
        holder.setGone(ResourceIds.deleteButton, isOwner)
        when (item.data) {
            is ContactMemberData -> bindContactMemberData(
                holder,
                item.data
            )

            is UserInfo -> bindUserInfo(holder, item.data)
            is GroupInfo -> bindGroupInfo(holder, item.data)
        }

    }


    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun setOwnerId(uid: String) {
        this.ownerId = uid
    }

    fun recycleHolder(holder: BaseViewHolder) {
        // The base recycling runs first, then cancelViewScope is called on the same view whose
        // viewScope launched the avatar loads.
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        // Framework recycling is routed through recycleHolder, which calls super directly, so this
        // does not recurse.
        recycleHolder(holder)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (item) {
            is SelectModel -> {
                bindItem(holder, item)
            }

            is ScheduleUser -> {
                bindScheduleUser(holder, item)
            }
        }
    }
}
