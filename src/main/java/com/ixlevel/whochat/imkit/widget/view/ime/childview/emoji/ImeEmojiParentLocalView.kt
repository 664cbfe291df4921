/*
 * Shows two six-column emoji grids, recent and default, inside a lifecycle-aware view, and fills
 * them from an EmojiViewModel fetched from Koin. Construction inflates the panel and gives each
 * RecyclerView a grid layout and an EmojiAdapter sized to one cell. Data only arrives once
 * observeViewModel is called, which copies each LiveData emission into the matching adapter.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.childview.emoji

import util.DensityUtils
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.emoji.EmojiAdapter
import com.ixlevel.whochat.imkit.widget.view.ime.LifecycleView
import com.ixlevel.whochat.ui.fragment.emoji.EmojiViewModel
import databinding.EmojiPanelBinding
import listener.EmojiItemClickListener
import org.koin.java.KoinJavaComponent

// 表情Parent Local View
class ImeEmojiParentLocalView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LifecycleView(context, attrs, defStyleAttr), EmojiItemClickListener {
    private val viewModel: EmojiViewModel = KoinJavaComponent.get(EmojiViewModel::class.java)
    /**
     * Inflated and attached to this view; it must be set up before the init block, which reads it.
     */
    private var binding: EmojiPanelBinding = EmojiPanelBinding.inflate(LayoutInflater.from(context), this, true)

    // Six emoji cells per row, sharing the screen width minus a fixed margin
    private val cellWidth by lazy {
        (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 94)) / 6
    }

    /**
     * Example: a 1080px screen at density 3 loses 282px to the 94dp margin, giving (1080 - 282) /
     * 6 = 133px per cell.
     */
    private fun getWh(): Int = cellWidth

    init {
        initRecyclerViews()
    }

    fun initRecyclerViews() {
        setupRecyclerView(binding.rvRecent)
        setupRecyclerView(binding.rvDefault)
    }

    /**
     * Not called from init, so the owner must call it; observe(this) ties both subscriptions to
     * this view's own lifecycle.
     */
    fun observeViewModel(){
        viewModel.getDefaultEmojis().observe(this) { items ->
            (binding.rvDefault.adapter as? EmojiAdapter)?.apply {
                setData(items)
                notifyDataSetChanged()
            }
        }
        viewModel.getRecentEmojis().observe(this) { items ->
            if (items.isNullOrEmpty()) {
                // A null or empty recent list keeps whatever the grid already shows.
                return@observe
            }
            (binding.rvRecent.adapter as? EmojiAdapter)?.apply {
                setData(items)
                notifyDataSetChanged()
            }
        }
    }

    fun setupRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 6)
        // The layout manager is replaced on every call, but the adapter is created only once, so
        // repeat calls keep the existing adapter and its data.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = EmojiAdapter(recyclerView.context, getWh()).apply {
                setOnItemClickListener(this@ImeEmojiParentLocalView)
            }
        }
    }

    override fun onItemClick(view: View, position: Int) {

    }
}
