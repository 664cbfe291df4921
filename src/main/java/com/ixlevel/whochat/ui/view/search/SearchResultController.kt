/*
 * Owns the result panel under the search box, a frame that stacks a list under a loading overlay.
 * The panel is added to the search layout on demand and removed on clear. Adding and removing find
 * it through a tag stored under containerId. For each query the calls come in the order
 * clearResults, showEmptyState, showResults, which matches SearchLayout.
 */
package com.ixlevel.whochat.ui.view.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AddressBookTreeAdapter
import app.databinding.ImageTextBinding
import app.databinding.LoadingStateBinding
import app.res2.ResourceIds
import app.util4.findViewByTag
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity

class SearchResultController(val searchLayout: ViewGroup) {
    private val context = searchLayout.context

    /**
     * The overlay is inflated once and added after the list, so it draws above it.
     */
    private val statusBinding: LoadingStateBinding by lazy { LoadingStateBinding.inflate(LayoutInflater.from(context)) }

    private val recyclerView: RecyclerView by lazy {
        RecyclerView(context).apply {
            adapter = this@SearchResultController.adapter
            layoutManager = LinearLayoutManager(context)
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
    }
    /**
     * When the list is empty the adapter shows a fixed no-results view. A click on a
     * ContactMemberData opens that user's detail in the current space, and other item types are
     * ignored.
     */
    private val adapter: AddressBookTreeAdapter by lazy {
        AddressBookTreeAdapter().apply {
            ImageTextBinding.inflate(LayoutInflater.from(this@SearchResultController.context)).apply {
                iconLabel.text = "搜索无结果"
                setEmptyView(root)
            }
            setOnItemClickListener { adapter, _, position ->
                adapter.data.getOrNull(position)?.let { member ->
                    if (member is ContactMemberData) UserDetailActivity.launch(
                        context, UserInfo.instance.spaceId, member.uid
                    )
                }
            }
        }
    }

    private val resultFrameLayout by lazy {
        FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // The same containerId key is read by findViewByTag in clearResults and
            // showEmptyState.
            setTag(containerId, "result")
            addView(recyclerView, MATCH_PARENT, MATCH_PARENT)
            addView(statusBinding.root, MATCH_PARENT, MATCH_PARENT)
        }
    }

    /**
     * Falls back to a shared resource id when the layout has no id of its own.
     */
    private val containerId: Int
        get() = if (searchLayout.id == View.NO_ID) ResourceIds.searchLayoutId else searchLayout.id

    fun clearResults() {
        adapter.setList(null)
        searchLayout.findViewByTag(containerId, "result")?.let {
            searchLayout.removeView(it)
        }
    }

    fun showResults(result: Collection<ContactMemberData>?) {
        adapter.setList(result)
        // The overlay hides 50 ms after the list is set, not at once.
        statusBinding.root.postDelayed({
            statusBinding.root.visibility = View.GONE
        }, 50)
    }

    fun showEmptyState() {
        val view = searchLayout.findViewByTag(containerId, "result")
        if (view == null) {
            searchLayout.addView(resultFrameLayout, MATCH_PARENT, MATCH_PARENT)
        }
        // Because clearResults empties the list, each new query shows the spinner again.
        if (adapter.data.size == 0) {
            statusBinding.progressBar.visibility = View.VISIBLE
            statusBinding.detailText.visibility = View.VISIBLE
            statusBinding.statusText.visibility = View.GONE
            statusBinding.root.visibility = View.VISIBLE
        }
    }
}
