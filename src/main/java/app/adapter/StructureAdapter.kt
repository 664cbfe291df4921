/*
 * Lists user structures, showing each one's full slash-separated path and, as its title, the
 * segment after the last slash.
 */
package app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.UserStructure
import app.res2.LayoutIds
import app.res2.ResourceIds

class StructureAdapter : BaseQuickAdapter<UserStructure, BaseViewHolder>(LayoutIds.itemUserStructure) {

    override fun convert(holder: BaseViewHolder, item: UserStructure) {
        val deepAbsoluteName = item.deepAbsoluteNamePath
        // split always returns at least one element, so endName is never null; "A/B/C" gives "C",
        // and a trailing slash gives "".
        val endName = deepAbsoluteName.split("/").lastOrNull()
        endName?.let { holder.setText(ResourceIds.tvStructureLastName, it) }
        holder.setText(ResourceIds.tvStructurePath, deepAbsoluteName)
    }
}
