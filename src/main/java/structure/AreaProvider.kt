package structure

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.AreaBean
import app.res2.LayoutIds
import app.res2.ResourceIds

/**
 * The row of an alumni area among a contacts node's rows: the area's name.
 */
class AreaProvider(override val itemViewType: Int) : BaseItemProvider<Any>() {
    override val layoutId: Int
        get() = LayoutIds.item_area

    override fun convert(helper: BaseViewHolder, item: Any) {
        (item as? AreaBean)?.let {
            helper.setText(ResourceIds.tv_area_name, it.value)
        }
    }
}
