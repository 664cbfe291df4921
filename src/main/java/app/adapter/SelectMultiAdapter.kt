/*
 * Routes each row to its own item provider by the item's class. UserInfo maps to 1,
 * ContactMemberData to 2 and GroupInfo to 3, which are the same numbers passed to the providers
 * registered in init. Any other item returns 0. A recycled row has its view scope cancelled after
 * the default recycling.
 */
package app.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imlib.util.cancelViewScope
import com.ixlevel.whochat.ui.adapter.prvider.SelectGroupProvider
import app.list.provider.ContactAvatarProvider
import app.list.provider.UserAvatarProvider

class SelectMultiAdapter : BaseProviderMultiAdapter<Any>() {

    init {
        addItemProvider(provider = UserAvatarProvider(1))
        addItemProvider(provider = ContactAvatarProvider(2))
        addItemProvider(provider = SelectGroupProvider(3))
    }

    override fun getItemType(data: List<Any>, position: Int): Int {
        val data = data[position]
        return when {
            data is UserInfo -> 1
            data is ContactMemberData -> 2
            data is GroupInfo -> 3
            else -> 0
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        holder.itemView.cancelViewScope()
    }

    companion object
}
