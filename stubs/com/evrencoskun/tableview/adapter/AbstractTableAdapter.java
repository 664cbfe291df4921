// Stand-in for TableView's AbstractTableAdapter (com.evrencoskun.tableview, not served here): makes
// and binds the views of the corner, the column headers, the row headers and the cells.
package com.evrencoskun.tableview.adapter;

import android.view.View;
import android.view.ViewGroup;
import com.evrencoskun.tableview.TableView;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;
import java.util.List;

public abstract class AbstractTableAdapter<CH, RH, C> {
    List<CH> columnHeaders;
    List<RH> rowHeaders;
    List<List<C>> cells;
    TableView tableView;

    public void setTableView(TableView tableView) {
        this.tableView = tableView;
    }

    public void setAllItems(List<CH> columnHeaderItems, List<RH> rowHeaderItems, List<List<C>> cellItems) {
        columnHeaders = columnHeaderItems;
        rowHeaders = rowHeaderItems;
        cells = cellItems;
        // Every cell's view is made and bound at once on each call, where the library's
        // RecyclerView-based table makes views only for the visible cells and reuses them.
        if (tableView != null) tableView.build(this);
    }

    public CH getColumnHeaderItem(int column) {
        return columnHeaders == null || column >= columnHeaders.size() ? null : columnHeaders.get(column);
    }

    public RH getRowHeaderItem(int row) {
        return rowHeaders == null || row >= rowHeaders.size() ? null : rowHeaders.get(row);
    }

    public C getCellItem(int column, int row) {
        if (cells == null || row >= cells.size() || column >= cells.get(row).size()) return null;
        return cells.get(row).get(column);
    }

    public abstract AbstractViewHolder onCreateCellViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindCellViewHolder(AbstractViewHolder holder, C cellItemModel, int columnPosition, int rowPosition);

    public abstract AbstractViewHolder onCreateColumnHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindColumnHeaderViewHolder(AbstractViewHolder holder, CH columnHeaderItemModel, int columnPosition);

    public abstract AbstractViewHolder onCreateRowHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindRowHeaderViewHolder(AbstractViewHolder holder, RH rowHeaderItemModel, int rowPosition);

    public abstract View onCreateCornerView(ViewGroup parent);

    public abstract int getColumnHeaderItemViewType(int position);

    public abstract int getRowHeaderItemViewType(int position);

    public abstract int getCellItemViewType(int position);
}
