/*
 * Binds the add and remove entries in the multi-type member list. The icon and the label both come
 * from the bean's isAdd flag.
 */
package members

import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.items.AddOrRemoveBean
import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds

/**
 * Draws the add or remove entry. By default it shares the member-entry layout with
 * UserInfoItemProvider.
 */
class AddOrRemoveProvider(override val itemViewType: Int, override val layoutId: Int = LayoutIds.itemMemberEntry) : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Rows holding any other item type are left untouched. The provider is typed Any so it can
        // share the multi-type adapter's list.
        if (item !is AddOrRemoveBean) return
        helper.getViewOrNull<ImageView>(ResourceIds.ivIcon)?.setImageResource(if (item.isAdd) DrawableIds.icAddMember else DrawableIds.icRemoveMember)
        helper.setText(ResourceIds.tvName, if (item.isAdd) "添加" else "移除")
    }
}
