/*
 * Binds UiContact rows whose data is a ContactMemberData into the shared contact item layout. The
 * name and avatar come straight from the data's fields, with no lookup. convert sets the selection
 * icon from enableSelect alone, then bindContactMember fills the row in a main-dispatcher
 * coroutine of the row's view scope. Recycling cancels that scope.
 */
package com.ixlevel.whochat.imkit.chat.messagelist.pop

import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import android.widget.ImageView
import avatar.AvatarInfo
import app.chat.model.UiContact
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView
import com.ixlevel.whochat.imkit.widget.view.swipe.SwipeMenuLayout
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.garbetra.base.utils.getViewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UiContactAdapterForContactMember :
    BaseQuickAdapter<UiContact, BaseViewHolder>(LayoutIds.contactItem) {

    init {
        // Taps on the content view are reported through the adapter's child click listener.
        addChildClickViewIds(ResourceIds.itemContent)
    }

    override fun convert(holder: BaseViewHolder, item: UiContact) {
        holder.getView<ImageView>(ResourceIds.selectIcon).apply {
            isSelected = item.isSelect
            visibility =
                if (item.enableSelect) View.VISIBLE else View.GONE
        }
        holder.setEnabled(ResourceIds.itemContent, true)
        // The cast is unchecked, so data of any other type throws ClassCastException.
        bindContactMember(holder, item, item.data as ContactMemberData)
    }

    override fun convert(holder: BaseViewHolder, item: UiContact, payloads: List<Any>) {
        convert(holder, item)
    }

    fun bindContactMember(holder: BaseViewHolder, contact: UiContact, data: ContactMemberData) {
        holder.itemView.getViewScope().launch(Dispatchers.Main) {
            holder.setGone(ResourceIds.hiddenArea, true)
            holder.getView<SwipeMenuLayout>(ResourceIds.swipeLayout).apply {
                setSwipeEnable(false)
            }
            holder.setText(ResourceIds.nameText, data.name)
            val avatarView = holder.getView<AvatarImageView>(ResourceIds.avatar)
            // The avatar is built from the member's name, bucketName, fileName and phone, and
            // loads within the row's view scope.
            avatarView.loadAvatar(
                AvatarInfo(
                    data.name,
                    data.bucketName,
                    data.fileName,
                    data.phone
                ),
                scope = holder.itemView.getViewScope()
            )
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Cancels outstanding avatar loads so they cannot update a recycled row.
        holder.itemView.cancelViewScope()
    }
}
