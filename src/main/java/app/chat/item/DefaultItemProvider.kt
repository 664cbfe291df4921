/*
 * Supplies a list item view for a given view type and layout, and binds nothing to it per item.
 */
package app.chat.item

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.res2.LayoutIds

class DefaultItemProvider constructor(private val viewType: Int, private val layoutRes: Int = LayoutIds.itemDefaultProvider) : BaseItemProvider<Any>() {
    override val itemViewType: Int
        get() = viewType

    override val layoutId: Int
        get() = layoutRes

    /**
     * Left empty, so the layout shows exactly as inflated.
     */
    override fun convert(helper: BaseViewHolder, item: Any) {

    }
}
