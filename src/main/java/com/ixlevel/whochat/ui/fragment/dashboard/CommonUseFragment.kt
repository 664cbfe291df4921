/*
 * Shows a screen for managing frequently used apps: a horizontal strip of apps already added, a
 * category list, a flattened list of all apps, and a search panel. setupViews builds the recyclers
 * and the search watcher, then fills the lists from the view model's current app tree.
 * setupListeners observes the used-app and search-result live data. The category list and the
 * all-apps list stay in step through viewModel.categoryOffsets and selectedCategory. Add actions
 * check canAddMoreApps, run the add call in lifecycleScope, then set the row's isMyApp flag to 1
 * and redraw that row.
 */
package com.ixlevel.whochat.ui.fragment.dashboard

import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.utils.DoubleUtils
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.AddUseAppInnerParam
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData
import app.databinding.DualLabelDataBinding
import app.databinding.ExternalMemberBinding
import com.ixlevel.whochat.databinding.FragmentCommonUseDashboardBinding
import app.adapter.AppIconAdapter
import app.adapter.CategoryAdapter
import app.adapter.AppListAdapter
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.blankj.utilcode.util.KeyboardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import loadmore.CustomLoadMoreView
import org.koin.android.ext.android.inject

class CommonUseFragment :
    BindingFragment<FragmentCommonUseDashboardBinding>(FragmentCommonUseDashboardBinding::inflate) {

    /**
     * Both adapters are created in setupRecyclers and stay null before it runs, so the safe calls
     * in refreshCategories do nothing until then.
     */
    private var categoryAdapter: CategoryAdapter? = null
    private var allAppAdapter: AppListAdapter? = null
    /**
     * Index into both the category list and viewModel.categoryOffsets. It starts at 0, so the
     * first category is highlighted on the first fill.
     */
    private var selectedCategory = 0

    /**
     * Created the first time bindAddedApps finds the strip without an adapter.
     */
    private var commonAppAdapter: AppIconAdapter? = null
    /**
     * Created on the first showSearchPanel call. showSearchResult dereferences it with !!, which
     * holds because that method calls showSearchPanel first.
     */
    internal var searchAdapter: AppListAdapter? = null

    /**
     * The added-apps strip shows at most this many cells. The same count also sets how many gaps
     * calculateItemSpacing divides the width into.
     */
    val maxVisibleCount = 9

    internal val viewModel: DashboardViewModel by inject()

    /**
     * setupRecyclers must run before refreshCategories; otherwise the adapters are still null and
     * the category data would be silently skipped.
     */
    override fun setupViews() {
        binding.toolBar.apply {
            setTitle(getString(R.string.commonUseTitle))
            setBarBackgroundColor(Color.WHITE)
            setNavigationVisibility(View.VISIBLE)
            hideDivider()
            setNavigationOnClickListener {
                // Back finishes the whole hosting activity rather than popping a navigation
                // destination.
                requireActivity().finish()
            }
        }
        setupRecyclers()
        setupSearchListeners()
        refreshCategories()
    }

    override fun setupListeners() {
        // A null or empty list hides the added-apps container; any other list is bound into it.
        viewModel.usedAppsLiveData.observe(viewLifecycleOwner) { value ->
            if (value.isNullOrEmpty()) {
                binding.containerAdded.root.visibility = View.GONE
            } else {
                binding.containerAdded.root.visibility = View.VISIBLE
                bindAddedApps(binding.containerAdded, value)
            }
        }

        // Null emissions are ignored. An empty list becomes null in toAppList, and
        // showSearchResult then shows the empty view.
        viewModel.searchResultsLiveData.observe(viewLifecycleOwner) { value ->
            value?.let { showSearchResult(toAppList(it)) }
        }
    }

    /**
     * Unwraps each entry to its app. It returns null instead of an empty list, so the caller's
     * single isNullOrEmpty check covers both cases.
     */
    private fun toAppList(value: List<AddUseAppInnerParam>?): MutableList<ServiceAppTreeData.AppData>? {
        if (value.isNullOrEmpty()) return null

        val result = mutableListOf<ServiceAppTreeData.AppData>()
        value.forEach { data ->
            result.add(data.app)
        }
        return result
    }

    /**
     * Reads the live data's current value once and does not observe it, so nothing happens if the
     * app tree has not loaded yet.
     */
    private fun refreshCategories() {
        viewModel.allAppsLiveData.value?.let { categories ->

            val allItems = mutableListOf<ServiceAppTreeData.AppData>()
            val categoryOffsets = arrayListOf<Int>()
            val nameList = mutableListOf<String>()
            // Cleared before rebuilding so that repeated calls do not append a second set of
            // offsets.
            viewModel.categoryOffsets.clear()
            categories.forEach { category ->
                //初始为未选中状态
                category.isSelected = false
                nameList.add(category.categoryName)
                // The offset is recorded before the category's apps are appended, so it equals
                // that category's first index in allItems.
                categoryOffsets.add(allItems.size)
                // Throws if any category has a null appList.
                allItems += category.appList!!
            }
            // categoryOffsets receives the start index of each category within the flattened app list;
            // category sizes 3, 5 and 2 give [0, 3, 8] over 10 items. Scroll tracking and category
            // jumps both read these offsets.
            viewModel.categoryOffsets += categoryOffsets
            // Guards the index on an empty tree. selectedCategory must still be a valid index into
            // categories.
            if (categories.isNotEmpty()) {
                categories[selectedCategory].isSelected = true
            }
            categoryAdapter?.setNewData(categories.toMutableList())
            // The adapter's backing list is cleared and refilled in place rather than replaced.
            allAppAdapter?.data?.clear()
            allAppAdapter?.data?.addAll(allItems)
        }
    }

    /**
     * Fills the added-apps card: the count label, a tap on the first label that opens the app
     * picker, and the icon strip.
     */
    private fun bindAddedApps(
        layout: DualLabelDataBinding,
        apps: List<ServiceAppTreeData.AppData>,
    ) {
        layout.labelSecond.text =
            String.format(getString(R.string.commonAppCountFormat), apps.size)
        layout.labelFirst.setOnClickListener { navigateToAppList(it) }

        // With 12 apps the strip shows the first 8 plus the placeholder, 9 cells in all; with
        // exactly 9 apps all 9 are shown as they are.
        val displayList = if (apps.size > maxVisibleCount) {
            apps.take(maxVisibleCount - 1).toMutableList().apply {
                // placeholder entry shown in place of the remaining apps
                add(ServiceAppTreeData.AppData("-1", "", "", "", "", 0))
            }
        } else {
            apps
        }
        // Spacing is computed on every call, but the decoration below is added only once, so only
        // the first value takes effect.
        val spacing = calculateItemSpacing(displayList.size)
        val recyclerView = layout.recyclerView
        // The adapter and layout manager are attached once; later calls only push new data.
        if (recyclerView.adapter == null) {
            commonAppAdapter = AppIconAdapter()

            recyclerView.adapter = commonAppAdapter
            recyclerView.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
        // Without this check each rebind would stack another decoration and add the offset again.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(ItemOffsetDecoration(spacing))
        }
        // A fresh copy of the display list is handed to the adapter's diffing update.
        commonAppAdapter?.setDiffNewData(displayList.toMutableList())
    }

    private fun setupRecyclers() = with(binding) {
        categoryAdapter = CategoryAdapter().apply {
            // A tap highlights the category and jumps the all-apps list to that category's first
            // app.
            setOnItemClickListener { adapter, view, position ->
                onCategoryClicked(adapter, view, position)
            }
        }
        gridView.adapter = categoryAdapter
        gridView.layoutManager =
            LinearLayoutManager(gridView.context, RecyclerView.VERTICAL, false)

        allAppAdapter = AppListAdapter(1).apply {
            // Only child views react here; onAllAppAddClick filters for the tv_action button.
            setOnItemChildClickListener { adapter, view, position ->
                onAllAppAddClick(adapter, view, position)
            }
        }
        recyclerView.adapter = allAppAdapter
        recyclerView.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

        // Keeps the highlighted category in step with whatever part of the all-apps list is being
        // scrolled into view.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Calls with no vertical movement are skipped.
                if (dy == 0) {
                    return
                }
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Scrolling down tracks the last visible row and scrolling up tracks the first.
                // The highlight therefore follows the edge that is moving into view.
                val top = if (dy > 0) manager.findLastVisibleItemPosition() else
                    manager.findFirstVisibleItemPosition()
                updateCategoryForScroll(top)
            }
        })
    }

    private fun showSearchPanel() {
        binding.refreshLayout.visibility = View.VISIBLE
        // The search adapter and its empty view are created once for each view of the screen (it comes back
        // with a new list from the settings) and reused for later searches.
        if (binding.bottomList.adapter == null) {
            searchAdapter = AppListAdapter(2).apply {
                setOnItemChildClickListener { adapter, view, position ->
                    onSearchAddClick(adapter, view, position)
                }

                loadMoreModule.loadMoreView = CustomLoadMoreView()
                val emptyView = ExternalMemberBinding.inflate(LayoutInflater.from(requireContext()))
                emptyView.emptyText.text = "搜索无结果"
                setEmptyView(emptyView.root)
            }

            binding.bottomList.adapter = searchAdapter
            binding.bottomList.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }
        // Runs on every call: earlier results are cleared and load-more is switched off before the
        // new results arrive.
        searchAdapter!!.setNewData(null)
        searchAdapter!!.loadMoreModule.isEnableLoadMore = false
    }

    private fun setupSearchListeners() {
        // Clearing the text triggers onTextChanged with empty text, which hides the panel and this
        // icon.
        binding.icon.setOnClickListener(this::clearSearchText)
        binding.shadow.setOnClickListener(this::onSearchBoxClick)
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text hides the panel and the clear icon and sends no search request.
                if (text == null || text.isEmpty()) {
                    binding.refreshLayout.visibility = View.GONE
                    binding.icon.visibility = View.GONE
                } else {
                    binding.refreshLayout.visibility = View.VISIBLE
                    binding.icon.visibility = View.VISIBLE

                    // Every change that leaves text resets the panel and searches with the trimmed
                    // key. Text of only spaces is still searched, with an empty key.
                    showSearchPanel()
                    val key = text.toString().trim()
                    viewModel.searchApp(key)
                }
            }

            override fun afterTextChanged(text: Editable?) {
            }
        })
    }

    private fun onSearchBoxClick(view: View) {
        // Tapping the overlay moves focus into the search field and opens the keyboard only if it
        // is not already shown.
        binding.etSearch.requestFocus()
        // Check if keyboard is opened, open it if not
        if (!KeyboardUtils.isSoftInputVisible(requireActivity())) {
            KeyboardUtils.showSoftInput(requireActivity())
        }
    }

    private fun clearSearchText(view: View) {
        binding.etSearch.setText("")
    }

    private fun onAllAppAddClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_action -> {
                // Rapid repeat taps are ignored, so one tap cannot add the same app twice.
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                // Stops at the used-app limit and shows a toast without calling the add request.
                if (!viewModel.canAddMoreApps()) {
                    OcegToast.showToast("常用应用数量已达上限", R.drawable.success_bg)
                    return
                }
                // The coroutine is tied to the fragment's lifecycle. The cast holds because this
                // listener is set only on allAppAdapter.
                lifecycleScope.launch {
                    addAppToUsedList(
                        this@CommonUseFragment,
                        adapter as AppListAdapter,
                        position
                    )
                }
            }
        }
    }

    private fun onSearchAddClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.tv_action -> {
                if (DoubleUtils.isFastDoubleClick()) {
                    return
                }
                // The cast holds because this listener is set only on searchAdapter.
                addAppFromSearch(adapter as AppListAdapter, position)
            }
        }
    }

    private fun addAppFromSearch(adapter: AppListAdapter, position: Int) {
        if (!viewModel.canAddMoreApps()) {
            OcegToast.showToast("常用应用数量已达上限", R.drawable.success_bg)
            return
        }

        // The row is read before the coroutine starts, so the app added is the one at the tapped
        // position at tap time.
        val item = adapter.getItem(position) as ServiceAppTreeData.AppData
        lifecycleScope.launch {
            val result = viewModel.addUsedApp(item)

            if (result) {
                // After a successful add, a non-empty result from updateMyAppFlag is also applied
                // to the all-apps list, so the same app shows as added there.
                val array = viewModel.updateMyAppFlag(1, item.appId)
                if (array.isNotEmpty()) {
                    applyAddedApps(array)
                }
            }
            // The result is shown for both success and failure. Only a success marks the search item
            // as in use.
            showAddResult(result, adapter, position)
        }
    }

    /**
     * Scans the all-apps list for the first row whose appId equals array[1], sets its isMyApp to 1
     * and redraws it. The scan stops at that match. The array needs at least two entries.
     */
    private fun applyAddedApps(array: List<String?>) {
        val adapter = binding.recyclerView
            .adapter as AppListAdapter
        val count = adapter.data.size
        for (index in 0 until count) {
            val data = adapter.getItem(index) as ServiceAppTreeData.AppData
            if (data.appId == array[1]) {
                data.isMyApp = 1
                adapter.notifyItemChanged(index)
                break
            }
        }
    }

    private fun navigateToAppList(view: View) {
        findNavController().navigate(R.id.nav_add_common_app)
    }

    private fun onCategoryClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // selectCategory updates selectedCategory first, so the scroll below uses the tapped
        // position.
        selectCategory(position)
        scrollToCategoryOffset(selectedCategory)
    }

    private fun scrollToCategoryOffset(categoryIndex: Int) {
        // The index must exist in categoryOffsets, which holds one entry per category from the
        // last refreshCategories.
        val offset = viewModel.categoryOffsets[categoryIndex]
        val manager = binding.recyclerView.layoutManager as? LinearLayoutManager
        // Puts the category's first app at the very top of the list, with zero offset.
        manager?.scrollToPositionWithOffset(offset, 0)
    }

    private fun showAddResult(added: Boolean, adapter: AppListAdapter, index: Int) {
        // Success marks the tapped search row as in use and redraws it; failure only shows a
        // toast.
        lifecycleScope.launch(Dispatchers.Main) {
            if (added) {
                (adapter.getItem(index) as ServiceAppTreeData.AppData).isMyApp = 1
                adapter.notifyItemChanged(index)
                Toast.makeText(requireContext(), "添加成功", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(requireContext(), "添加失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showSearchResult(result: MutableList<*>?) {
        // showSearchPanel clears the old results first, and the new list or the empty view is set
        // afterwards.
        lifecycleScope.launch(Dispatchers.Main) {
            showSearchPanel()
            // Clears the overlay text once results are shown.
            binding.shadow.text = ""
            if (result.isNullOrEmpty()) {
                searchAdapter!!.setEmptyView(R.layout.external_member)
            } else {
                (binding.bottomList.adapter as AppListAdapter)
                    .setNewInstance(result as MutableList<ServiceAppTreeData.AppData>)
            }
        }
    }

    /**
     * Finds the category whose range holds the given position. With offsets [0, 3, 8] over 10
     * apps, position 5 lies in 3 until 8 and selects index 1. Position 9 uses the list size, 10,
     * as its end and selects index 2. A position of -1 matches no range, so nothing changes.
     */
    private fun updateCategoryForScroll(firstVisiblePosition: Int) {
        if (viewModel.categoryOffsets.isEmpty()) {
            return
        }
        for (index in viewModel.categoryOffsets.indices) {
            val startOffset = viewModel.categoryOffsets[index]
            // The last category has no next offset, so its range ends at the list size.
            val endOffset = if (index + 1 == viewModel.categoryOffsets.size) {
                allAppAdapter!!.data.size
            } else {
                viewModel.categoryOffsets[index + 1]
            }
            if (firstVisiblePosition in startOffset until endOffset) {
                if (selectedCategory == index) {
                    break
                } else {
                    selectCategory(index)
                    // Scrolls the category list so the newly highlighted entry is visible.
                    scrollToCategory(index)
                    break
                }
            }
        }
    }

    private fun scrollToCategory(position: Int) {
        binding.gridView.smoothScrollToPosition(position)
    }

    private fun selectCategory(categoryIndex: Int) {
        // Re-selecting the current index does nothing, which avoids redrawing two category rows
        // needlessly.
        if (categoryIndex == selectedCategory) {
            return
        }
        categoryAdapter?.setCategorySelected(selectedCategory, false)
        selectedCategory = categoryIndex
        categoryAdapter?.setCategorySelected(categoryIndex, true)
    }

    private fun calculateItemSpacing(itemCount: Int): Int {
        // Usable width is the screen width minus a horizontal margin on each side.
        val width = resources.displayMetrics.widthPixels - resources.getDimensionPixelSize(
            R.dimen.horizontalMargin
        ) * 2
        val spacing = resources.getDimensionPixelSize(R.dimen.itemSpacing)
        val maxCount = maxVisibleCount
        // Whatever width is left after nine cells is shared out over the eight gaps between them.
        // A width of 1000 with an item dimension of 100 gives (1000 - 900) / 8 = 12.
        return (width - spacing * maxCount) / (maxCount - 1)
    }

    /**
     * Every item except adapter position 0 gets a left inset, so n items have n - 1 gaps. Nine
     * cells give eight gaps, which matches the divisor above.
     */
    private class ItemOffsetDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = spacing
            }
        }
    }

}
