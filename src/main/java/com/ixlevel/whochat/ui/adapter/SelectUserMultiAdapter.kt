/*
 * Shows a mixed list of UserInfo and ContactMemberData items, handing each row's layout and
 * binding to a provider chosen by the item's class.
 */
package com.ixlevel.whochat.ui.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.garbetra.base.utils.cancelScopeOnRecycler
import com.ixlevel.whochat.ui.adapter.prvider.SelectContactMemberProvider
import com.ixlevel.whochat.ui.adapter.prvider.SelectUserInfoProvider

class SelectUserMultiAdapter : BaseProviderMultiAdapter<Any>() {

    init {
        // Each provider's type must equal the code that getItemType returns: 1 for users and 2 for
        // contact members.
        addItemProvider(SelectUserInfoProvider(userInfo))
        addItemProvider(SelectContactMemberProvider(contactMemberData))
    }

    companion object{
        const val userInfo = 1
        const val contactMemberData = 2
    }

    override fun getItemType(data: List<Any>, position: Int): Int {
        return when (data[position]) {
            is UserInfo -> {
                userInfo
            }
            is ContactMemberData -> {
                contactMemberData
            }
            else -> {
                // Items of any other class map to 0, which matches neither of the two registered
                // providers.
                0
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // Cancels the coroutines bound to the recycled view, so work for the previous item ends.
        holder.itemView.cancelScopeOnRecycler()
    }


}
