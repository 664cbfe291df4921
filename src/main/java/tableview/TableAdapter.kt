/*
 * Adapter for the TableView library that gives each table region its own inflated layout and view
 * holder. Cells use FrameTextBinding with CellViewHolder, column headers use
 * FrameColumnHeaderBinding, row headers use FrameTextBinding2, and the corner uses FrameBinding.
 * Every view-type method returns 0, so each region has exactly one holder type, and that is what
 * lets the casts in the bind methods succeed. Binding only copies an item's data string into its
 * holder's TextView.
 */
package tableview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder
import app.databinding.FrameBinding
import app.databinding.FrameColumnHeaderBinding
import app.databinding.FrameTextBinding
import app.databinding.FrameTextBinding2
import com.evrencoskun.tableview.adapter.AbstractTableAdapter

class TableAdapter : AbstractTableAdapter<ColumnHeader, RowHeader, TableItem>() {
    override fun onCreateCellViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        // Inflated without a parent, so the layout_ attributes on the root of the XML are not
        // applied.
        return CellViewHolder(
            FrameTextBinding.inflate(LayoutInflater.from(parent.context)).root
        )
    }

    // 绑定元素数据
    override fun onBindCellViewHolder(holder: AbstractViewHolder, cellItem: TableItem?, column: Int, row: Int) {
        // Expects the CellViewHolder built by onCreateCellViewHolder(); a null cellItem throws NullPointerException.
        val cellHolder = holder as CellViewHolder
        cellHolder.bindCell(cellItem!!.data)
    }

    override fun onCreateColumnHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        return ColumnHeaderViewHolder(
            FrameColumnHeaderBinding.inflate(LayoutInflater.from(parent.context)).root
        )
    }

    /**
     * There is one cell type for every column. Returning another value would need a matching
     * branch in onCreateCellViewHolder, or the cast in onBindCellViewHolder fails.
     */
    override fun getCellItemViewType(column: Int): Int = 0

    override fun onCreateCornerView(parent: ViewGroup): View {
        return FrameBinding.inflate(LayoutInflater.from(parent.context)).root
    }

    /**
     * Row headers use one type for the same reason, matching the single RowHeaderViewHolder.
     */
    override fun getRowHeaderItemViewType(row: Int): Int = 0

    /**
     * Column headers use one type, matching the single ColumnHeaderViewHolder.
     */
    override fun getColumnHeaderItemViewType(column: Int): Int = 0

    // 绑定行头数据
    override fun onBindRowHeaderViewHolder(holder: AbstractViewHolder, rowHeader: RowHeader?, option: Int) {
        // Expects the RowHeaderViewHolder built by onCreateRowHeaderViewHolder(); a null header throws.
        val columnHolder = holder as RowHeaderViewHolder
        columnHolder.bind(rowHeader!!)
    }

    // 绑定列头数据
    override fun onBindColumnHeaderViewHolder(holder: AbstractViewHolder, columnHeader: ColumnHeader?, column: Int) {
        // Expects the ColumnHeaderViewHolder built by onCreateColumnHeaderViewHolder(); a null header throws.
        val columnHolder = holder as ColumnHeaderViewHolder
        columnHolder.bind(columnHeader!!)
    }

    override fun onCreateRowHeaderViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        return RowHeaderViewHolder(
            FrameTextBinding2.inflate(LayoutInflater.from(parent.context)).root
        )
    }
}
