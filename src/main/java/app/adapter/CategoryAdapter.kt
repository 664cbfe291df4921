/*
 * Lists app categories and highlights the selected one through each text view's selected state;
 * callers toggle selection with setCategorySelected, which writes into the item and rebinds that
 * row.
 */
package app.adapter

import android.widget.TextView
import app.res2.LayoutIds
import app.res2.ResourceIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData

class CategoryAdapter : BaseQuickAdapter<ServiceAppTreeData.AppCategoryData, BaseViewHolder>(LayoutIds.item_app_category) {
    fun setCategorySelected(position: Int, selected: Boolean) {
        (data[position] as ServiceAppTreeData.AppCategoryData).isSelected = selected
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: ServiceAppTreeData.AppCategoryData) {
        holder.getView<TextView>(ResourceIds.tv_category_name).run {
            text = item.categoryName
            // A null isSelected is shown as not selected.
            isSelected = item.isSelected ?: false
        }
    }
}
