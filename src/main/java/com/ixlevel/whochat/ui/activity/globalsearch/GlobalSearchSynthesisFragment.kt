/*
 * Shows the combined search screen: a row of past-search tags before a keyword is typed, and one
 * section per result category afterwards. The host calls search. An empty keyword falls back to
 * the history or a hint, an offline device gets a retry state, and any other keyword goes to the
 * base class. setupListeners then reacts to the view model's history, result and delete flows. The
 * viewIds and itemViews lists track the tag views added to contentLayout, and the tag, result and
 * status views take turns being visible.
 */
package com.ixlevel.whochat.ui.activity.globalsearch

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.util4.AppContext
import ext.colorOf
import ext.drawableOf
import app.databinding.LoadingStateBinding
import app.databinding.ScrollContentBinding
import app.databinding.SearchSectionBinding
import app.databinding.TextOnlyBinding
import app.extensions.setGone
import app.extensions.setVisible
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.PhoneStrings
import app.util4.getHostActivity
import app.util4.hideStatus
import app.util4.showEmptyResult
import app.util4.showErrorWithRetry
import app.util4.showHint
import com.blankj.utilcode.util.NetworkUtils
import com.ixlevel.whochat.data.network.response.GlobalSearchResponse
import com.ixlevel.whochat.ui.activity.globalsearch.prvider.ContactProvider
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import search.SearchAdapter
import search.bindClicks
import search.SearchTabs

class GlobalSearchSynthesisFragment : BaseGlobalSearchFragment<ScrollContentBinding>(ScrollContentBinding::inflate) {

    // Kept per view: a ViewStub cannot be inflated a second time, and setupViews forgets the
    // old view's binding so that a rebuilt view inflates its own stub.
    private var mSearchStatus: LoadingStateBinding? = null
    /**
     * Inflates the stub on first access only, so later reads reuse the same binding until
     * setupViews clears it.
     */
    private val mSearchStatusBinding: LoadingStateBinding
        get() = mSearchStatus ?: LoadingStateBinding.bind(binding.viewStub.inflate()).also { mSearchStatus = it }
    /**
     * Ids of the history tags currently referenced by the flow helper. They are kept in the same
     * order as itemViews and emptied only by clearResultViews.
     */
    private val viewIds: MutableList<Int> = mutableListOf()
    private val itemViews: MutableList<View> = mutableListOf()

    companion object {
        fun createFragment(): GlobalSearchSynthesisFragment {
            return GlobalSearchSynthesisFragment()
        }
    }

    override fun search(keyword: String) {
        if (keyword.isEmpty()) {
            resetSearch()
            return
        }

        if (!NetworkUtils.isConnected()) {
            binding.secondGroup.setGone()
            // The retry action goes straight to the base search and does not check the connection
            // again.
            mSearchStatusBinding.showErrorWithRetry {
                super.search(keyword)
            }
            return
        }

        super.search(keyword)
    }
    /**
     * Runs for each new view, so the cached status binding from an earlier view is dropped here.
     */
    override fun setupViews() {
        mSearchStatus = null
        binding.plainView.setOnClickListener { onDeleteClicked(it) }
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            viewModel.historyListState.collect { items ->
                if (items.isNullOrEmpty()) {
                    showEmptyResult()
                } else {
                    // Old tags are removed first, so a repeated history emission does not stack
                    // duplicate views or ids.
                    clearResultViews()
                    showHistory(items.map { it?.toString() })
                }
            }
        }

        lifecycleScope.launch {
            viewModel.searchResultState.collect { data ->
                if (data == null) {
                    return@collect
                }
                // Only a page-1 result rebuilds the sections. Other pages emitted on this flow
                // leave the current sections untouched.
                if (viewModel.page == 1) {
                    binding.linearLayout.removeAllViews()
                    renderResponse(data)
                }
            }
        }

        lifecycleScope.launch {
            viewModel.deleteResultState.collect { isSuccess ->
                if (isSuccess) {
                    showEmptyResult()
                    clearResultViews()
                } else {
                    OcegToast.showToast(message = "删除失败")
                }
            }
        }

        viewModel.getHistory()
    }

    fun showHistory(items: List<String?>) {
        binding.secondGroup.setVisible()
        mSearchStatusBinding.hideStatus()
        val itemCount = items.size

        // Index i counts every entry, including skipped blank ones, so each tag's id comes from
        // its position in the full list. For example, index 0 gets "0".hashCode() = 48 and index 1
        // gets 49.
        for (i in 0 until itemCount) {
            val item = items[i]
            if (item.isNullOrEmpty()) {
                continue
            }
            val historyItem = createItemView(item).apply {
                // Each tag gets an id derived from its index so the next one can be placed after it
                id = i.toString().hashCode()
                val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                params.topToBottom = binding.firstText.id
                if (i == 0) {
                    params.startToStart = binding.firstText.id
                } else {
                    params.startToEnd = (i - 1).toString().hashCode()
                }
                layoutParams = params
                viewIds.add(id)
                setOnClickListener { onHistoryItemClicked(item, it) }
            }
            binding.contentLayout.addView(historyItem)
            itemViews.add(historyItem)
        }
        // The flow helper is given every id collected so far, in insertion order.
        binding.flow.setReferencedIds(viewIds.toIntArray())
    }

    /**
     * Sections are appended to linearLayout in call order. The true flag adds an 8dp top gap,
     * converted with the system display metrics.
     */
    fun addSectionLayout(hasMargin: Boolean): SearchSectionBinding {
        val container = SearchSectionBinding.inflate(LayoutInflater.from(requireContext()))
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        if (hasMargin) {
            val marginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            ).toInt()
            params.topMargin = marginPx
        }

        binding.linearLayout.addView(container.root, params)
        return container
    }

    fun createItemView(itemText: String): TextView {
        return TextOnlyBinding.inflate(LayoutInflater.from(requireContext())).root.apply {
            text = itemText
            // The tag's width is capped at the screen width minus 16dp on each side. At density 3
            // on a 1080px screen, that is 1080 - 96 = 984px.
            val screenWidth = AppContext.getAppContext().resources.displayMetrics.widthPixels
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f, Resources.getSystem().displayMetrics
            ).toInt() * 2
            maxWidth = screenWidth - padding
        }
    }


    fun getSearchStatusBinding(): LoadingStateBinding = mSearchStatusBinding

    /**
     * Counts rendered sections, not individual hits.
     */
    fun hasResults(): Boolean {
        return binding.linearLayout.childCount > 0
    }

    fun clearResultViews() {
        // The flow's references are emptied before the views are removed, so it never points at
        // views that have left contentLayout.
        binding.flow.setReferencedIds(IntArray(0))
        for (itemView in itemViews) {
            binding.contentLayout.removeView(itemView)
        }
        viewIds.clear()
        itemViews.clear()
    }

    /**
     * Resets paging to 0 and asks for a fresh history. The branch below is decided by the tags
     * already on screen: with none, the hint shows; otherwise the history area stays.
     */
    fun resetSearch() {
        binding.linearLayout.removeAllViews()
        viewModel.getHistory()
        viewModel.page = 0

        if (viewIds.isEmpty()) {
            binding.linearLayout.setGone()
            binding.secondGroup.setGone()
            mSearchStatusBinding.showHint()
        } else {
            mSearchStatusBinding.hideStatus()
            binding.secondGroup.setVisible()
            binding.linearLayout.setGone()
        }
    }

    /**
     * Hides both the history area and the results, leaving only the hint. It is used both for an
     * empty history and after a successful delete.
     */
    fun showEmptyResult() {
        binding.secondGroup.setGone()
        binding.linearLayout.setGone()
        mSearchStatusBinding.showHint()
    }

    fun renderResponse(data: GlobalSearchResponse) {
        binding.secondGroup.setGone()
        mSearchStatusBinding.hideStatus()
        binding.linearLayout.setVisible()

        val tabCount = SearchTabs.TAB_TITLES.size
        // Stays false until the first non-empty section is added, so only the sections after it
        // get a top margin.
        var hasMargin = false

        for (i in 0 until tabCount) {
            val list = SearchTabs.getListForTab(i, data)
            // A category with a null or empty list gets no section. For example, with hits only in
            // tabs 1 and 3, two sections are built, and only the second has a margin.
            if (list.isNullOrEmpty()) continue
            val sectionContainer = addSectionLayout(hasMargin)
            val title = SearchTabs.getTitle(i)
            // Null entries are dropped here, after the emptiness check, so a list holding only
            // nulls still gets a section with no rows.
            renderSection(i, title, sectionContainer, list.filterNotNull())
            hasMargin = true
        }

        // Catches the case where every category was empty: the result area is hidden and the
        // status stub shows its empty state.
        if (binding.linearLayout.childCount == 0) {
            binding.linearLayout.setGone()
            mSearchStatusBinding.showEmptyResult()
        } else {
            binding.linearLayout.setVisible()
            mSearchStatusBinding.hideStatus()
        }
    }

    fun renderSection(categoryIndex: Int, title: String, container: SearchSectionBinding, items: List<Any>) {
        container.title.text = title
        // At most three hits are shown inline. For example, five hits show three rows plus a
        // "more" row, while three or fewer show no "more" row.
        val displayItems = items.take(3)

        container.recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        val adapter = SearchAdapter().apply {
            // The keyword is read from the host each time the lambda runs, and an empty string is
            // used when there is no host.
            addItemProvider(ContactProvider { (getHostActivity() as GlobalSearchActivity?)?.keyword ?: "" })
            bindClicks(
                viewModel = viewModel,
                getSearchText = { (getHostActivity() as GlobalSearchActivity?)?.keyword ?: "" }
            )
        }
        adapter.setList(displayItems.toMutableList<Any?>())
        container.recyclerView.adapter = adapter

        val text = container.moreText
        if (items.size > 3) {
            text.text = String.format(getString(PhoneStrings.searchMoreFormat), title)
            text.setVisible()
        } else {
            container.moreContainer.setGone()
        }
        
        // The click reuses the same category index that SearchTabs used to pick this list, so the
        // host opens the matching tab.
        container.moreContainer.setOnClickListener { onMoreClicked(categoryIndex, it) }
    }

    /**
     * Hands the category index to the host activity, which does nothing if there is no host.
     */
    fun openSection(categoryIndex: Int) {
        (getHostActivity() as GlobalSearchActivity?)?.selectTab(categoryIndex)
    }
    /**
     * Setting the host's keyword is the only effect here; the search itself is left to the host.
     */
    private fun onHistoryItemClicked(keyword: String, view: View) {
        (getHostActivity() as GlobalSearchActivity?)?.setKeyword(keyword)
    }

    private fun onDeleteClicked(view: View) {
        // Confirming only asks the view model to delete. The outcome comes back through
        // deleteResultState, which is collected in setupListeners.
        MessageDialog(requireContext())
            .withTitle("删除搜索历史")
            .withContent("确认删除全部搜索历史?")
            .withCancelStyle { it.setTextColor(it.colorOf(ColorRes.cancelText)) }
            .withConfirmStyle {
                it.text = "确认"
                it.background = it.drawableOf(DrawableIds.confirmButtonBg)
                it.setTextColor(it.colorOf(ColorRes.confirmText))
            }
            .withCancelClick { }
            .withConfirmClick { viewModel.deleteHistory() }
            .show()
    }

    private fun onMoreClicked(categoryIndex: Int, view: View) {
        openSection(categoryIndex)
    }

    /**
     * A constant value of 1 that the base class reads as this fragment's search type.
     */
    override val searchType: Int = 1
}
