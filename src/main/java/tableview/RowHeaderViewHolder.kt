/*
 * Holds a row header view and writes the header's text into its TextView.
 */
package tableview

import android.view.View
import android.widget.TextView
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import app.res2.ResourceIds

class RowHeaderViewHolder(itemView: View) : AbstractViewHolder(itemView) {
    fun bind(columnHeader: RowHeader) {
        val columnTextView = itemView.findViewById<TextView?>(ResourceIds.textOpacity)
        // The safe call skips the write when no view with that id exists in the layout.
        columnTextView?.setText(columnHeader.data)
    }
}
