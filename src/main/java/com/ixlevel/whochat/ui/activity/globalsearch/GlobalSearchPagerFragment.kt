/*
 * Shows one tab of global search results for a single search type. newInstance stores the type in
 * the fragment arguments, and the keyword is read live from the host GlobalSearchActivity.
 * Requests go through the shared viewModel. Results come back on viewModel.searchResultState, and
 * SearchResultCollector turns each one into a hint, empty, error or list state. Loading more
 * increments viewModel.tabIndex before asking for the next page, and a tabIndex of 1 is treated as
 * the first page, whose list replaces the adapter data.
 */
package com.ixlevel.whochat.ui.activity.globalsearch

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.NetworkUtils
import com.ixlevel.whochat.data.network.response.GlobalSearchResponse
import com.ixlevel.whochat.databinding.FragmentGlobalSearchPagerBinding
import app.databinding.LoadingStateBinding
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.globalsearch.prvider.ContactProvider
import com.ixlevel.whochat.utils.refresh.applyClassicsStyle
import com.garbetra.base.utils.gone
import com.garbetra.base.utils.visible
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import search.SearchAdapter
import search.bindClicks
import search.SearchTabs
import app.util4.getHostActivity
import app.util4.hideStatus
import app.util4.showHint
import app.util4.showEmptyResult
import app.util4.showErrorWithRetry
class GlobalSearchPagerFragment : BaseGlobalSearchFragment<FragmentGlobalSearchPagerBinding>(FragmentGlobalSearchPagerBinding::inflate) {

    companion object {
        fun newInstance(type: Int): GlobalSearchPagerFragment =
            GlobalSearchPagerFragment().also { f ->
                f.arguments = Bundle().apply { putInt("key_type", type) }
            }
    }

    /**
     * Stays -1 only when the fragment has no arguments at all.
     */
    override var searchType = -1
    private var adapter: SearchAdapter? = null
    /**
     * Set when a page brings fewer than 10 items, and cleared when a full first page arrives
     * through load-more.
     */
    private var endReached = false
    /**
     * A ViewStub can inflate only once, so the lazy delegate makes sure the stub is inflated on
     * first access, in initView, and is never inflated again.
     */
    private val searchStatusBinding by lazy { LoadingStateBinding.bind(binding.stub.inflate()) }

    /**
     * Read on every access, so providers and listeners always use the current text. It is empty
     * when there is no host activity.
     */
    private val keyword: String
        get() = (getHostActivity() as GlobalSearchActivity?)?.keyword ?: ""

    override fun initView() {
        // Bundle.getInt returns 0 when the key is missing but arguments exist, so -1 results only
        // from null arguments.
        searchType = arguments?.getInt("key_type") ?: -1
        // Hidden until a non-empty result makes handleResponse show it.
        binding.refresh.gone()
        searchStatusBinding.showHint()
        initAdapter()
        initRefresh()
    }

    override fun initObserver() {
        lifecycleScope.launch {
            viewModel.searchResultState.collect(SearchResultCollector())
        }
    }

    override fun search(keyword: String) {
        if (keyword.isEmpty()) {
            adapter?.setList(null)
            searchStatusBinding.showHint()
            // A page of 0 makes handleResponse ignore any emission still in flight.
            viewModel.page = 0
            return
        }
        // Only blocks when nothing is shown yet. The retry calls the base search directly, which
        // skips these checks.
        if (!hasItems() && !NetworkUtils.isConnected()) {
            searchStatusBinding.showErrorWithRetry { super.search(keyword) }
            return
        }
        super.search(keyword)
    }

    fun hasItems(): Boolean {
        return (adapter?.itemCount ?: 0) > 0
    }

    private fun initAdapter() {
        adapter = SearchAdapter().apply {
            // The lambdas read keyword at the moment they run, not when the adapter is built.
            addItemProvider(ContactProvider { keyword })
            bindClicks(viewModel) { keyword }
        }
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
    }

    private fun initRefresh() {
        binding.refreshFooter.applyClassicsStyle()
        binding.refresh.apply {
            setEnableRefresh(false)
            setEnableAutoLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(layout: RefreshLayout) {
                    // With no keyword, the indicator is closed after 300 ms and no request is
                    // sent.
                    if (keyword.isEmpty()) {
                        layout.finishRefresh(300)
                        return
                    }
                    viewModel.tabIndex = 0
                    viewModel.search(UserInfo.instance.spaceId, searchType, keyword)
                }

                override fun onLoadMore(layout: RefreshLayout) {
                    // The page index is advanced before the request and is passed with it.
                    viewModel.tabIndex++
                    viewModel.search(
                        UserInfo.instance.spaceId,
                        searchType,
                        keyword,
                        viewModel.tabIndex
                    )
                }
            })
        }
    }

    private inner class SearchResultCollector : FlowCollector<GlobalSearchResponse?> {
        override suspend fun emit(value: GlobalSearchResponse?) {
            handleResponse(value)
        }

        private suspend fun handleResponse(response: GlobalSearchResponse?) {
            if (viewModel.page == 0) return
            val layout = binding.refresh
            // Captured before any finish call, so the branches below close the matching indicator.
            val isRefreshing = layout.isRefreshing()
            // A null result only stops the load-more spinner and leaves the list as it is.
            if (response == null) {
                layout.finishLoadMore()
                return
            }

            // Picks the list that belongs to this fragment's searchType from the combined
            // response.
            val list = SearchTabs.pickList(searchType, response)
            when {
                // Fewer than 10 results means the last page was reached
                (list?.size ?: 0) < 10 -> {
                    if (isRefreshing) layout.finishRefreshWithNoMoreData() else layout.finishLoadMoreWithNoMoreData()
                    endReached = true
                }
                else -> {
                    if (isRefreshing) {
                        layout.finishRefresh()
                        // A refresh keeps the no-more-data state from earlier pages.
                        layout.setNoMoreData(endReached)
                    } else {
                        layout.finishLoadMore()
                        if (viewModel.tabIndex == 1) {
                            endReached = false
                            layout.setNoMoreData(false)
                        }
                    }
                    layout.visible()
                    layout.setEnableLoadMore(true)
                }
            }

            // An empty first page swaps the list for the empty state. An empty later page keeps
            // the items already loaded.
            if (list.isNullOrEmpty()) {
                if (viewModel.tabIndex == 1) {
                    layout.gone()
                    searchStatusBinding.showEmptyResult()
                }
                return
            }

            layout.visible()
            searchStatusBinding.hideStatus()
            if (viewModel.tabIndex == 1) {
                adapter?.setList(list.toMutableList())
            } else {
                adapter?.addData(list)
                // For example, 5 new items bringing itemCount to 25 mark positions 20 through 24.
                adapter?.notifyItemRangeChanged(adapter?.itemCount!! - list.size, list.size)
            }
        }
    }
}
