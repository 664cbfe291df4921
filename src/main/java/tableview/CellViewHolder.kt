/*
 * Holds one table cell view and writes a cell's text into its TextView.
 */
package tableview

import android.view.View
import android.widget.TextView
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import app.res2.ResourceIds

class CellViewHolder(itemView: View) : AbstractViewHolder(itemView) {

    fun bindCell(cell: String) {
        // 获取UI组件并绑定数据
        val cellTextView = itemView.findViewById<TextView?>(ResourceIds.textOpacity)
        // The safe call skips the write silently when the inflated layout has no view with that
        // id.
        cellTextView?.setText(cell)
    }
}
