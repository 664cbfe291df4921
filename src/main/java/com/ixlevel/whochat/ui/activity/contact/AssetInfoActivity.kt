/*
 * Shows a list of AssetInfo records as a three-column table of name, quantity and source. start
 * packs the list and a count string into a Bundle, and setupViews reads them back, stopping with a
 * toast when the list is null or empty. Otherwise it titles the toolbar with the count and hands
 * the list to showAssetList. That method builds the header and cell lists on a background
 * dispatcher, then switches to Main to attach the adapter.
 */
package com.ixlevel.whochat.ui.activity.contact

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import ui.base.BindingActivity
import com.blankj.utilcode.util.ToastUtils
import com.garbetra.imcore.di.providers.http.data.response.AssetInfo
import com.ixlevel.whochat.databinding.ActivityAssetInfoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tableview.ColumnHeader
import tableview.RowHeader
import tableview.TableAdapter
import tableview.TableItem

@StabilityInferred(parameters = 0)
class AssetInfoActivity : BindingActivity<ActivityAssetInfoBinding>(
    ActivityAssetInfoBinding::inflate
) {

    companion object {
        fun start(context: Context, assests: List<AssetInfo>, count: String) {
            val intent = Intent(context, AssetInfoActivity::class.java).apply {
                val bundle = Bundle().apply {
                    // The list is copied into an ArrayList because putParcelableArrayList takes
                    // one, so every AssetInfo must be Parcelable.
                    putParcelableArrayList("key_asset", ArrayList(assests))
                    putString("key_count",count)
                }
                putExtras(bundle)
            }
            context.startActivity(intent)
        }
    }

    override fun setupListeners() {
    }

    override fun setupViews() {
        val assets = intent?.getParcelableArrayListExtra<AssetInfo>("key_asset")
        // On this path the screen stays open with no title, no back handler and no table.
        if (assets.isNullOrEmpty()) {
            ToastUtils.showShort("数据错误")
            return
        }
        binding.toolBar.setTitle("资产 (${intent?.getStringExtra("key_count")}个)")
        binding.toolBar.setNavigationOnClickListener { finish() }
        showAssetList(assets)
    }

    private fun showAssetList(assests: List<AssetInfo>) {
        // The lists are built on Dispatchers.Default; views are touched only inside the later
        // withContext(Main) block.
        lifecycleScope.launch(Dispatchers.Default) {
            val columnHeaderList = mutableListOf<ColumnHeader>()
            val rowHeaderList = mutableListOf<RowHeader>()
            val cellList: MutableList<List<TableItem>> = mutableListOf()
            // The column ids "0" to "2" line up with the j index used for each row's cells.
            columnHeaderList.add(ColumnHeader("0", "资产名称"))
            columnHeaderList.add(ColumnHeader("1", "数量"))
            columnHeaderList.add(ColumnHeader("2", "数据来源"))
            for (i in assests.indices) {
                val cellItems = mutableListOf<TableItem>()
                for (j in 0..2) {
                    when(j) {
                        // Cell ids are i * 3 + j, unique across the table; the quantity cell of
                        // row 2 gets "7".
                        0 -> TableItem((i * 3 + j).toString(), assests[i].asName ?: "")
                        1 -> TableItem((i * 3 + j).toString(), assests[i].qty?.toInt().toString())
                        2 -> TableItem((i * 3 + j).toString(), assests[i].source ?: "")
                        else -> null
                    }?.let {
                        cellItems.add(it)
                    }
                }
                cellList.add(cellItems)
            }
            // One row header per row, with both id and label set to the zero-based index.
            for (i in cellList.indices) {
                rowHeaderList.add(RowHeader(i.toString(), i.toString()))
            }
            withContext(Dispatchers.Main) {
                val tableAdapter = TableAdapter()
                binding.tableView.adapter = tableAdapter
                // The three lists must agree: one row header per cell row, and three cells per row
                // to match the column headers.
                tableAdapter.setAllItems(columnHeaderList, rowHeaderList, cellList)
            }
        }
    }
}
