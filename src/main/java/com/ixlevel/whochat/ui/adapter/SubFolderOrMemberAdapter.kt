/*
 * Shows one level of a contact directory, mixing sub-folders and members in a single list. A
 * delegate maps AddressBookTreeData.Structure items to the folder layout and every other item to
 * the member layout. convert then binds each folder by its name, and each UiContact member with
 * its select box state, name and avatar. Payload updates fall back to a full rebind, and recycled
 * rows cancel their view-bound coroutines.
 */
package com.ixlevel.whochat.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import app.contact2.UiContact
import avatar.AvatarInfo
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.garbetra.base.utils.cancelScopeOnRecycler
/**
 * <pre>
 *     desc   : 通讯录文件夹或成员-适配器
 * </pre>
 */
class SubFolderOrMemberAdapter() :
    BaseDelegateMultiAdapter<Any, BaseViewHolder>() {

    companion object{
        const val ITEM_TYPE_FOLDER = 1
        const val ITEM_TYPE_MEMBER = 2
    }

    init {
        //设置子类的adapter类型
        val multiTypeDelegate = object : BaseMultiTypeDelegate<Any>() {
            override fun getItemType(data: List<Any>, position: Int): Int {
                // Any item that is not a Structure is treated as a member row, whether or not it
                // is a UiContact.
                return if (data[position] is AddressBookTreeData.Structure) ITEM_TYPE_FOLDER else ITEM_TYPE_MEMBER
            }
        }
        multiTypeDelegate.addItemType(ITEM_TYPE_FOLDER, R.layout.item_directory)
        multiTypeDelegate.addItemType(ITEM_TYPE_MEMBER, R.layout.item_contact_member)
        setMultiTypeDelegate(multiTypeDelegate)
        // Clicks on ctl_root go to the child-click listener rather than the item click listener.
        addChildClickViewIds(R.id.ctl_root)
    }

    override fun convert(holder: BaseViewHolder, item: Any, payloads: List<Any>) {
        // Payloads are ignored, so the whole row is rebound.
        convert(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        when (item) {
            is UiContact -> {
                val user = item.user
                val tvSelectBox = holder.getView<ImageView>(R.id.tv_select_box)
                // Selection, enablement and visibility all come from the UiContact, so each rebind
                // resets them on the recycled view.
                tvSelectBox.isSelected = item.isSelect
                tvSelectBox.isEnabled = item.enableSelect
                tvSelectBox.visibility = if (item.showSelectBox) View.VISIBLE else View.GONE

                holder.setText(R.id.tv_name, user.name) //联系人
                // The identity label is hidden, but its text is still set on the next line.
                holder.setGone(R.id.tv_identify, true) //隐藏身份标识
                holder.setText(R.id.tv_identify,  user.bucketName)
                holder.getView<AvatarImageView>(R.id.iv_header).loadAvatar(
                    AvatarInfo(
                        user.name,
                        user.bucketName,
                        user.fileName,
                        user.phone
                    )
                )
            }
            is AddressBookTreeData.Structure -> {
                holder.setText(R.id.tc_folder_name, item.name)
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Stops the coroutines scoped to this view before the holder is reused.
        holder.itemView.cancelScopeOnRecycler()
    }


}
