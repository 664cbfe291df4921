/*
 * Binds a UserInfo entry in the multi-type member list, loading its avatar into the icon view and
 * showing its display name.
 */
package members

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAvatar
import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.res2.LayoutIds
import app.res2.ResourceIds

class UserInfoItemProvider(override val itemViewType: Int, override val layoutId: Int = LayoutIds.itemMemberEntry) : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        if (item !is UserInfo) return
        // The icon view is optional in the layout; without it, only the name is set.
        helper.getViewOrNull<ImageView>(ResourceIds.ivIcon)?.run {
            this.loadAvatar(item)
        }
        helper.setText(ResourceIds.tvName, item.showName)
    }
}
