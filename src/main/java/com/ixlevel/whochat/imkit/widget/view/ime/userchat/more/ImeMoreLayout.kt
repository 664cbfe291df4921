/*
 * A RelativeLayout that inflates a list view, sets it up as a four-column grid, and fills it with
 * the fixed "more" entries from the companion list when it is first attached to a window. The
 * adapter dims entries whose enabled flag is false. A tap on the entry named "文件" calls
 * onFileClick, which the host sets. initRecyclerView runs from init, while the data arrives later
 * in onAttachedToWindow, so the grid starts empty until attachment.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.userchat.more

import util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.databinding.ConstraintListBinding
import app.decoration.GridSpacingItemDecoration
import app.ime.ImeMoreBean
import res.R

/**
 * IME更多选项布局
 */
class ImeMoreLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    
    /**
     * Declared above the init block because Kotlin runs property initializers and init blocks in
     * source order, so binding exists when initRecyclerView reads binding.listView.
     */
    private val binding: ConstraintListBinding = ConstraintListBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    
    /** What the file item does; the input panel that shows this layout sets it. */
    var onFileClick: (() -> Unit)? = null

    /**
     * Lazy, so the adapter and its click listener are first built when initRecyclerView assigns
     * it, and the same instance is reused afterward.
     */
    private val moreAdapter: MoreItemAdapter by lazy {
        MoreItemAdapter(R.layout.item_ime_more).apply {
            setOnItemClickListener { adapter, _, position ->
                (adapter.data.getOrNull(position) as? ImeMoreBean)?.let { item ->
                    // 点击“文件”交给宿主选择文件
                    if (item.name == "文件") {
                        // Only the name is matched, so tapping any other entry does nothing.
                        onFileClick?.invoke()
                    }
                }
            }
        }
    }
    
    init {
        initRecyclerView()
    }
    
    /**
     * 初始化RecyclerView
     */
    fun initRecyclerView() {
        binding.listView.apply {
            // Four columns, matching the span count given to GridSpacingItemDecoration below, so
            // the six entries fill one row of four and a second row of two.
            layoutManager = GridLayoutManager(context, 4)
            
            // 移除已有的分割线
            if (itemDecorationCount > 0) {
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
            }
            
            // 添加间距装饰器
            addItemDecoration(
                GridSpacingItemDecoration(
                    4,
                    DensityUtils.dpToPx(context, 18),
                    DensityUtils.dpToPx(context, 16)
                )
            )
            
            // 设置适配器
            if (adapter == null) {
                // Assigned only when the list has no adapter, so calling this public method again
                // keeps the existing adapter and its data.
                adapter = moreAdapter
            }
        }
    }
    
    /**
     * 当视图附加到窗口时
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        
        // 设置更多选项数据
        if (moreAdapter.data.isEmpty()) {
            // onAttachedToWindow can run again after each detach, and the empty check means the
            // list is filled only on the first attach.
            moreAdapter.setList(moreItems)
        }
    }
    
    /**
     * 更多选项适配器
     */
    private class MoreItemAdapter(layoutResId: Int) : BaseQuickAdapter<ImeMoreBean, BaseViewHolder>(
        layoutResId, null
    ) {
        override fun convert(holder: BaseViewHolder, item: ImeMoreBean) {
            holder.run {
                // 设置图标
                setImageResource(R.id.iv_icon, item.icon)
                // Disabled entries drop to 0.4 alpha on both icon and label, but they stay
                // clickable.
                getViewOrNull<View>(R.id.iv_icon)?.alpha = if (item.enabled) 1f else 0.4f
                
                // 设置文本
                setText(R.id.tv_name, item.name)
                getViewOrNull<View>(R.id.tv_name)?.alpha = if (item.enabled) 1f else 0.4f
            }
        }
    }
    
    /**
     * Shared by every instance, and list order sets grid position, left to right and then top to
     * bottom.
     */
    companion object {
        /**
         * 更多选项列表
         */
        val moreItems: List<ImeMoreBean> = listOf(
            ImeMoreBean("文件", R.drawable.ic_more_file),
            ImeMoreBean("位置", R.drawable.ic_more_location, false),
            ImeMoreBean("个人名片", R.drawable.ic_more_card, false),
            ImeMoreBean("云文档", R.drawable.ic_more_cloud_doc, false),
            ImeMoreBean("任务", R.drawable.ic_more_task, false),
            ImeMoreBean("日程", R.drawable.ic_more_schedule, false)
        )
    }
}
