/*
 * A multi-type load-more adapter that mixes organisation-tree roots, sub-structures, selectable
 * contacts and contact members in one list. init registers one item provider per type, and
 * getItemType picks each row's type from the class of its item. Recycling a row runs
 * cancelScopeOnRecycler on its item view.
 */
package com.ixlevel.whochat.ui.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AddressBookTreeData
import com.ixlevel.whochat.data.network.response.ContactMemberData
import app.contact2.UiContact
import com.garbetra.base.utils.cancelScopeOnRecycler
import com.ixlevel.whochat.ui.adapter.prvider.ContactProvider
import com.ixlevel.whochat.ui.adapter.prvider.ContactRootStructProvider
import com.ixlevel.whochat.ui.adapter.prvider.ContactSelectProvider
import com.ixlevel.whochat.ui.adapter.prvider.ContactSubStructProvider

class ContactMultiAdapter : BaseProviderMultiAdapter<Any>(), LoadMoreModule {

    companion object {
        const val root = 1
        const val sub = 2
        const val contact_select = 3
        const val contact = 4
    }

    /**
     * The select and contact providers receive their type constants. getItemType must return those
     * same numbers for those rows to reach them.
     */
    init {
        addItemProvider(ContactRootStructProvider())
        addItemProvider(ContactSubStructProvider())
        addItemProvider(ContactSelectProvider(contact_select))
        addItemProvider(ContactProvider(contact))
    }

    override fun getItemType(data: List<Any>, position: Int): Int {
        // The first matching class wins. An item of any other class maps to 0, and no provider is
        // registered with that number here.
        return when (data[position]) {
            is AddressBookTreeData -> root
            is AddressBookTreeData.Structure -> sub
            is UiContact -> contact_select
            is ContactMemberData -> contact
            else -> 0
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelScopeOnRecycler()
    }

}
