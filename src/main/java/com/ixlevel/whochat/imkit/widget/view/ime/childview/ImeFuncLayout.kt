/*
 * Grid of extra function entries for the keyboard container, four columns wide. The adapter is
 * created lazily when setupRecyclerView runs from init, and it gets its fixed list the first time
 * the layout is attached to a window. Entries marked disabled are drawn faded, but clicks are
 * matched only by name, and only the entry named "文件" opens the container's file panel.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.childview

import util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import binding.ImeFuncBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.imkit.widget.view.ime.ImeContainerView
import app.decoration.GridSpacingItemDecoration
import kotlin.LazyThreadSafetyMode
import model.FuncItem
import res.DrawableRes
import res.IdRes
import res.LayoutRes

class ImeFuncLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val imeContainerView: ImeContainerView
) : RelativeLayout(context, attrs, defStyle) {

    companion object {
        /**
         * Fixed entries; enabled = false only changes the alpha applied in convert.
         */
        private val MORE_ITEMS = listOf(
            FuncItem(
                "文件",
                DrawableRes.chat_file,
            ),
            FuncItem(
                "位置",
                DrawableRes.chat_location, enabled = false
            ),
            FuncItem(
                "个人名片",
                DrawableRes.chat_business_card, enabled = false
            ),
            FuncItem(
                "云文档",
                DrawableRes.chat_cloud_document, enabled = false
            ),
            FuncItem(
                "任务",
                DrawableRes.chat_task, enabled = false
            ),
            FuncItem(
                "日程",
                DrawableRes.chat_schedule, enabled = false
            )
        )
    }

    private val binding = ImeFuncBinding.inflate(LayoutInflater.from(context), this, true)

    private val moreAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MoreFuncAdapter(LayoutRes.im_rv_more_item).apply {
            // A position outside the data or an item that is not a FuncItem is ignored; otherwise
            // the action is picked by comparing the item name.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.data.getOrNull(position) as? FuncItem ?: return@setOnItemClickListener
                if (item.name == "文件") {
                    imeContainerView.imeFilePanel.show()
                }
            }
        }
    }

    init {
        setupRecyclerView()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The list is filled only while empty, so attaching again does not duplicate the entries.
        if (moreAdapter.data.isEmpty()) {
            moreAdapter.setList(MORE_ITEMS)
        }
    }

    private fun setupRecyclerView() {
        val recyclerView = binding.rvMore
        // Four spans, the same count as the spacing decoration's spanCount, so the gaps line up
        // with the columns.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        if (recyclerView.itemDecorationCount > 0) {
            repeat(recyclerView.itemDecorationCount) { recyclerView.removeItemDecorationAt(it) }
        }
        // Spacing is given in dp and converted to pixels for this context: 18 dp between columns
        // and 16 dp between rows.
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                spanCount = 4,
                spacingHorizontal = DensityUtils.dpToPx(recyclerView.context, 18),
                spacingVertical = DensityUtils.dpToPx(recyclerView.context, 16)
            )
        )
        // The adapter is assigned only if the view has none, so an existing one is kept.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = moreAdapter
        }
    }

    private class MoreFuncAdapter(layoutId: Int) : BaseQuickAdapter<FuncItem, BaseViewHolder>(layoutId) {
        /**
         * Icon and label are both drawn at full alpha for enabled items and at 0.4 for disabled
         * ones.
         */
        override fun convert(holder: BaseViewHolder, item: FuncItem) {
            holder.setImageResource(IdRes.iv_more, item.icon)
            holder.getViewOrNull(IdRes.iv_more)?.alpha = if (item.enabled) 1f else 0.4f
            holder.setText(IdRes.tv_more, item.name)
            holder.getViewOrNull(IdRes.tv_more)?.alpha = if (item.enabled) 1f else 0.4f
        }
    }
}
