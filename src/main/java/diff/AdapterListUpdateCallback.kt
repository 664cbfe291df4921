/*
 * Forwards list-diff results to a BaseQuickAdapter, shifting each position by the header count so
 * that data-only diff indices land on the right rows. When a removal empties the list, the
 * delegate holder's extra item is removed with it.
 */
package diff

import com.chad.library.adapter.base.BaseQuickAdapter
import androidx.recyclerview.widget.ListUpdateCallback

class AdapterListUpdateCallback(private val adapter: BaseQuickAdapter<*, *>) : ListUpdateCallback {
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        adapter.notifyItemRangeChanged(position + adapter.headerLayoutCount, count, payload)
    }

    override fun onInserted(position: Int, count: Int) {
        adapter.notifyItemRangeInserted(position + adapter.headerLayoutCount, count)
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        adapter.notifyItemMoved(fromPosition + adapter.headerLayoutCount, toPosition + adapter.headerLayoutCount)
    }

    override fun onRemoved(position: Int, count: Int) {
        val dele = adapter.delegateHolder
        // when the list becomes empty the extra item row is removed as well
        if (dele != null && dele.hasExtraItem() && adapter.itemCount == 0) {
            // The range grows by one to cover that extra row. For example, removing 3 items at
            // position 0 with one header notifies 4 rows starting at position 1.
            adapter.notifyItemRangeRemoved(position + adapter.headerLayoutCount, count + 1)
        } else {
            adapter.notifyItemRangeRemoved(position + adapter.headerLayoutCount, count)
        }
    }
}
