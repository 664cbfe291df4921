/*
 * Renders an asset summary: a titled count, a table of at most seven assets, a more link when over
 * seven exist, or an empty-state view when the list is empty. setAssetData hides the content area
 * unless haveAsset is true. Otherwise bindAssets chooses between showEmptyState and setupTable,
 * which feeds headers and cells to a new TableAdapter.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.databinding.ImageRowBinding
import app.databinding.TableBinding
import com.garbetra.base.utils.getViewScope
import app.extensions.setGone
import app.extensions.setVisible
import com.garbetra.imcore.di.providers.http.data.response.AssetData
import com.garbetra.imcore.di.providers.http.data.response.AssetInfo
import com.ixlevel.whochat.ui.activity.contact.AssetInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tableview.ColumnHeader
import tableview.RowHeader
import tableview.TableAdapter
import tableview.TableItem

class UserAssetLayout @JvmOverloads constructor(
    context: Context,
    attrRes: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrRes, defStyleAttr) {

    private val binding = TableBinding.inflate(LayoutInflater.from(context), this, true)

    private fun bindAssets(data: AssetData) {
        // 设置标题和总数
        val total = data.assetTotal?.let { "资产 (${it.toInt()}个)" } ?: "资产 "
        binding.secondaryText.text = total
        // 显示更多按钮（当资产数量>7时）
        if (!data.assetInfoList.isNullOrEmpty() && data.assetInfoList!!.size > 7) {
            binding.primaryText.setVisible()
        } else {
            binding.primaryText.setGone()
        }
        // The more link opens the full list, not only the seven rows shown.
        binding.primaryText.setOnClickListener {
            AssetInfoActivity.start(context, data.assetInfoList!!, data.assetTotal?.toInt().toString())
        }
        // 处理空数据
        if (data.assetInfoList.isNullOrEmpty()) {
            showEmptyState()
            return
        }
        // On an uninflated stub this only hides the stub itself; after inflation it hides the
        // inflated view.
        binding.emptyStub.setGone()
        binding.tableView.setVisible()
        setupTable(data.assetInfoList?.take(7)!!) // 只显示前7条数据
    }


    private fun showEmptyState() {
        binding.primaryText.setGone()
        binding.tableView.setGone()
        // A ViewStub can be inflated only once, so later calls show the already inflated view.
        if (binding.emptyStub.parent != null) {
            // inflate removes the stub from its parent, which is why a null parent marks it as
            // already inflated.
            ImageRowBinding.bind(binding.emptyStub.inflate())
        } else {
            // After inflation the stub forwards visibility to the view that replaced it.
            binding.emptyStub.setVisible()
        }
    }

    private fun setupTable(assets: List<AssetInfo>) {
        val columnHeaders = listOf(
            ColumnHeader("0", "资产名称"),
            ColumnHeader("1", "数量"),
            ColumnHeader("2", "数据来源")
        )
        val dataItems = mutableListOf<List<TableItem>>()
        // 处理每一行数据
        for (row in assets.indices) {
            val rowData = mutableListOf<TableItem>()
            for (col in 0 until columnHeaders.size) {
                val item = when (col) {
                    // Cell ids number cells row by row as row * 3 + col, so row 2 column 1 gets 7.
                    // Null fields become empty text, and qty is truncated to a whole number.
                    0 -> TableItem("${row * columnHeaders.size + col}", assets[row].asName.orEmpty())
                    1 -> TableItem("${row * columnHeaders.size + col}", assets[row].qty?.toInt()?.toString().orEmpty())
                    2 -> TableItem("${row * columnHeaders.size + col}", assets[row].source.orEmpty())
                    else -> continue
                }
                rowData.add(item)
            }
            dataItems.add(rowData)
        }
        // 行头
        val rowHeaders = mutableListOf<RowHeader>()
        // One header per row, with id and label both set to the 0-based row index.
        for (row in dataItems.indices) {
            rowHeaders.add(
                RowHeader("$row", "$row")
            )
        }
        // A new adapter is built on every call and set before its items are loaded.
        val tableAdapter = TableAdapter()
        binding.tableView.adapter = tableAdapter
        tableAdapter.setAllItems(columnHeaders, rowHeaders, dataItems)
    }

    // 绑定数据到视图
    fun setAssetData(data: AssetData?) {
        // Runs on the main dispatcher, so the views are only touched on the UI thread.
        this.getViewScope().launch(Dispatchers.Main) {
            if (data != null && data.haveAsset == true) {
                bindAssets(data)
                binding.contentLayout.setVisible()
            } else {
                binding.contentLayout.setGone()
            }
        }
    }
}
