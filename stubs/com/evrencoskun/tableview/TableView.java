// Stand-in for TableView (com.evrencoskun.tableview, not served here): lays the adapter's corner,
// column headers, row headers and cells out as one grid that scrolls both ways.
package com.evrencoskun.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.evrencoskun.tableview.adapter.AbstractTableAdapter;
import com.evrencoskun.tableview.adapter.recyclerview.holder.AbstractViewHolder;

public class TableView extends FrameLayout {
    private final TableLayout table;
    private AbstractTableAdapter<?, ?, ?> adapter;

    public TableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        table = new TableLayout(context);
        HorizontalScrollView horizontal = new HorizontalScrollView(context);
        horizontal.addView(table);
        ScrollView vertical = new ScrollView(context);
        vertical.addView(horizontal);
        // Headers sit in the same scrolled grid as the cells, so they scroll out of sight, unlike
        // the library's TableView, which keeps its column and row headers fixed.
        addView(vertical);
    }

    public AbstractTableAdapter<?, ?, ?> getAdapter() {
        return adapter;
    }

    public void setAdapter(AbstractTableAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
        adapter.setTableView(this);
        build(adapter);
    }

    public <CH, RH, C> void build(AbstractTableAdapter<CH, RH, C> adapter) {
        table.removeAllViews();
        // A null header item ends the column count, so a null entry cuts off every column after
        // it; the library counts the whole list.
        int columns = 0;
        while (adapter.getColumnHeaderItem(columns) != null) columns++;
        TableRow header = new TableRow(getContext());
        header.addView(adapter.onCreateCornerView(header));
        for (int column = 0; column < columns; column++) {
            AbstractViewHolder holder = adapter.onCreateColumnHeaderViewHolder(header, adapter.getColumnHeaderItemViewType(column));
            adapter.onBindColumnHeaderViewHolder(holder, adapter.getColumnHeaderItem(column), column);
            header.addView(holder.itemView);
        }
        table.addView(header);
        for (int row = 0; adapter.getRowHeaderItem(row) != null; row++) {
            TableRow line = new TableRow(getContext());
            AbstractViewHolder rowHolder = adapter.onCreateRowHeaderViewHolder(line, adapter.getRowHeaderItemViewType(row));
            adapter.onBindRowHeaderViewHolder(rowHolder, adapter.getRowHeaderItem(row), row);
            line.addView(rowHolder.itemView);
            for (int column = 0; column < columns; column++) {
                AbstractViewHolder cell = adapter.onCreateCellViewHolder(line, adapter.getCellItemViewType(column));
                adapter.onBindCellViewHolder(cell, adapter.getCellItem(column, row), column, row);
                line.addView(cell.itemView);
            }
            table.addView(line);
        }
    }
}
