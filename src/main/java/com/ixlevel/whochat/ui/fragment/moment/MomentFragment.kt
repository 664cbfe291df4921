/*
 * Shows a paged, pull-to-refresh feed of moments and lets the user like, bookmark, open or share
 * each one. setupViews wires the refresh layout and asks MomentViewModel for the first page.
 * Results come back through momentsLiveData into updateMomentList, which reads the refresh
 * layout's state to decide whether a batch is a fresh load or the next page. Event-bus messages
 * can trigger a refresh, undo a bookmark on a shown item, or offer a scroll-to-top button. A
 * main-looper handler hides the "updated" tip two seconds after each refresh.
 */
package com.ixlevel.whochat.ui.fragment.moment

import com.chad.library.adapter.base.BaseQuickAdapter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.base.BindingFragment
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.QueryMomentData2
import com.ixlevel.whochat.databinding.FragmentMomentBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.main.MainActivity
import com.ixlevel.whochat.ui.activity.moment.MomentViewModel
import com.ixlevel.whochat.ui.dialog.ShareDialoog
import com.ixlevel.whochat.ui.view.StatusTipContainer
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.addAiFunction
import com.ixlevel.whochat.utils.refresh.applyClassicsStyle
import com.ixlevel.whochat.utils.setStyle3
import com.ixlevel.whochat.utils.inflterSubIdentitySelector
import com.ixlevel.whochat.web.WebActivity
import config.AppFeatures
import com.garbetra.base.utils.gone
import com.garbetra.base.utils.visible
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.moment.MomentAdapter
import org.koin.android.ext.android.inject
import app.likes.momentToShareMessage
class MomentFragment : BindingFragment<FragmentMomentBinding>(FragmentMomentBinding::inflate) {
    private val ui get() = binding
    private val viewModel: MomentViewModel by inject()

    /**
     * Created once per fragment instance. Child clicks are routed by view id in onItemChildClick.
     */
    private val adapter = MomentAdapter().apply {
        setOnItemChildClickListener { adapter, view, position -> onItemChildClick(adapter, view, position) }
    }

    /**
     * Read only in setupViews, so hideToolbar has to be called before the view is created to have
     * any effect.
     */
    private var toolbarHidden = false
    /**
     * Created lazily on the first completed refresh. It belongs to the view hierarchy, so
     * onDestroyView drops it.
     */
    private var tipContainer: StatusTipContainer? = null

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // The requested state is the inverse of the button's current selection. For example, a
            // selected like button sends next = false, which means unlike.
            R.id.img_collection_like -> handleLikeClick(!view.isSelected, adapter as MomentAdapter, position, view)
            R.id.img_collection_icon -> handleBookmarkClick(!view.isSelected, adapter as MomentAdapter, position, view)
            R.id.moment_content -> {
                val item = (adapter as MomentAdapter).getItem(position) as QueryMomentData2
                val url = item.detailUrl
                // A null or empty detail URL shows a failure toast instead of opening the web
                // page.
                if (url.isNullOrEmpty()) {
                    OcegToast.showToast("数据错误", R.drawable.ic_toast_fail)
                } else {
                    val context = requireContext()
                    val momentMessage = item.momentToShareMessage()
                    WebActivity.start(context, url, momentMessage)
                }
            }
            R.id.share -> {
                val item = (adapter as MomentAdapter).getItem(position) as QueryMomentData2
                shareMoment(item)
            }
        }
    }

    override fun initObserver() {
        viewModel.momentsLiveData.observe(viewLifecycleOwner) {
            updateMomentList(it)
        }
        lifecycleScope.launch {
            // autoRefresh ends up in onRefresh below, which reloads the list from the first page.
            FlowEventBus.subscribeOnLifecycle(lifecycle, "PublishMoment") { _ ->
                ui.refreshLayout.autoRefresh()
            }
        }

        lifecycleScope.launch {
            FlowEventBus.subscribeOnLifecycle(lifecycle, "bookmark_cancel") { id ->
                val item = adapter.data.firstOrNull {
                    (it as QueryMomentData2).postId == id
                } as QueryMomentData2? ?: return@subscribeOnLifecycle
                // The item is matched by postId; if no shown item matches, the handler returns
                // early. A null bookmark count stays null when it is decremented.
                item.bookmarkStatus = false
                item.totalBookmarks = item.totalBookmarks?.minus(1)
                // The "collection" payload lets the adapter rebind only the bookmark part of the
                // row.
                adapter.notifyItemChanged(adapter.data.indexOf(item), "collection")
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Action 0 only offers the refresh button, and only while the page is resumed and
                // visible. Any other value scrolls up and refreshes at once.
                FlowEventBus.subscribe("action_moment_update") { action: Int ->
                    if (action == 0) {
                        restoreScrollToTop()
                    } else {
                        scrollToTopAndRefresh()
                    }
                }
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // The pager resumes only the page shown: the moments page is open.
        (activity as? MainActivity)?.clearMomentBadge()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tipContainer = null
    }

    override fun setupViews() {
        if (toolbarHidden) { // 没有工具栏
            ui.toolbar.gone()
        } else {
            initToolBar()
        }

        setupRefresh()
        ui.recyclerView.adapter = adapter
        viewModel.fetchMoment()
    }

    private fun initToolBar() {
        ui.toolbar.setStyle3(this, "新鲜事", false)
        ui.toolbar.inflterSubIdentitySelector(0) {
            ui.refreshLayout.autoRefresh()
        }
        if (AppFeatures.isAiEnabled()) {
            ui.toolbar.addAiFunction(requireContext(), lifecycleScope, marginSize = 0)
        }
    }

    private fun setupRefresh() {
        ui.refreshHeader.applyClassicsStyle()
        ui.refreshHeader.setEnableLastTime(false)
        ui.refreshFooter.applyClassicsStyle()
        ui.refreshLayout.setEnableAutoLoadMore(false)
        ui.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A visible scroll-to-top button is hidden, because this refresh already does its
                // job.
                if (ui.btRefresh.visibility == View.VISIBLE) {
                    ui.btRefresh.gone()
                }
                (activity as? MainActivity)?.clearMomentBadge()
                // Clearing the list first means the refreshed page takes the setList path in
                // updateMomentList.
                adapter.setList(null)
                viewModel.fetchMoment()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The last shown postId is the paging cursor. With an empty list or a null id,
                // load-more finishes at once and nothing is fetched.
                val lastPostId = (adapter.data.lastOrNull() as QueryMomentData2?)?.postId ?: run {
                    refreshLayout.finishLoadMore(0)
                    return
                }
                viewModel.fetchMoment(lastPostId)
            }
        })
    }

    fun scrollToTopAndRefresh() {
        with(ui) {
            btRefresh.gone()
            recyclerView.smoothScrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    private fun restoreScrollToTop() {
        if(isResumed && isVisible) {
            with(ui) {
                btRefresh.visible()
                btRefresh.setOnClickListener {
                    scrollToTopAndRefresh()
                }
            }
        }
    }

    private fun updateMomentList(newMoments: List<QueryMomentData2>?) {
        // This is read before finishRefresh, because afterwards the layout no longer reports a
        // refresh and the batch would be treated as a next page.
        val isRefreshing = ui.refreshLayout.isRefreshing()
        if (isRefreshing) {
            ui.refreshLayout.finishRefresh(0)
            ui.refreshLayout.setNoMoreData(false)
            ui.refreshLayout.setEnableLoadMore(true)
            handleRefreshTip()
        } else {
            ui.refreshLayout.finishLoadMore(0)
            if(newMoments != null) {
                // A short page marks the end of the feed. For example, with a page size of 20, a
                // batch of 7 sets no-more-data. A null batch on load-more leaves that flag
                // unchanged.
                if (newMoments.size < viewModel.momentPageSize) {
                    ui.refreshLayout.setNoMoreData(true)
                } else {
                    ui.refreshLayout.setEnableLoadMore(true)

                }
            }
        }

        // The refresh and load-more states are reset above before this return, so an empty result
        // still stops the spinner.
        if (newMoments.isNullOrEmpty()) return
        if (adapter.data.isEmpty()) {
            adapter.setList(newMoments)
        } else if (isRefreshing) {
            // This is reached only when a refresh arrives while items are still present; the new
            // batch is put in front of them.
            adapter.data.addAll(0, newMoments)
            adapter.notifyItemRangeChanged(0, newMoments.size)
        } else {
            adapter.addData(newMoments)
        }
    }

    // Message id that hides the refresh tip again
    private val refreshTipWhat = -442822981
    /**
     * Runs on the main looper. Only messages whose what equals refreshTipWhat hide the tip.
     */
    private var handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == refreshTipWhat) {
                tipContainer?.hideAnimated()
            }
        }
    }

    private fun handleRefreshTip() {
        if (tipContainer == null) {
            tipContainer = StatusTipContainer.addTo(
                ui.toolbarContainer,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        // Dropping the pending hide restarts the two-second timer. Refreshes that come quickly one
        // after another keep the tip up until two seconds after the last one.
        if (handler.hasMessages(refreshTipWhat)) {
            handler.removeMessages(refreshTipWhat)
        }
        tipContainer!!.styleText { it.text = "内容已更新至最新" }.showAnimated()
        handler.sendEmptyMessageDelayed(refreshTipWhat, 2000)
    }

    /**
     * The item changes only after the server replies. The count comes from the response, and a
     * null count becomes 0. A null response leaves the item as it was and shows a toast.
     */
    private fun handleBookmarkClick(next: Boolean, adapter: MomentAdapter, position: Int, likeBtn: View) {
        lifecycleScope.launch {
            val item = adapter.getItem(position) as QueryMomentData2
            // A null postId throws here, inside the launched coroutine.
            val postId = item.postId!!
            val response = viewModel.addAndRemoveBookmark(next, postId)
            if (response != null) {
                item.bookmarkStatus = next
                item.totalBookmarks = response.totalBookmarks ?: 0
                adapter.notifyItemChanged(position, "collection")
            } else {
                OcegToast.showToast("收藏失败,请稍后重试", R.drawable.ic_toast_fail)
            }
        }
    }

    private fun handleLikeClick(next: Boolean, adapter: MomentAdapter, position: Int, likeBtn: View) {
       lifecycleScope.launch {
            val item = adapter.getItem(position) as QueryMomentData2
            val postId = item.postId!!
            // The like state, total and like users are all taken from the result, so the row shows
            // what the server reports.
            val commentResult = viewModel.commentAddLike(next, postId)
            if (commentResult != null) {
                item.likeStatus = next
                item.totalLikes = commentResult.totalLikes
                item.likeUsers = commentResult.likeUsers
                // The "like" payload rebinds only the like part of the row.
                withContext(Dispatchers.Main) { adapter.notifyItemChanged(position, "like") }
            } else {
                OcegToast.showToast("点赞失败,请稍后重试", R.drawable.ic_toast_fail)
            }
        }
    }

    /**
     * Returns the same fragment so the call can be chained when the fragment is created.
     */
    fun hideToolbar(): Fragment {
        toolbarHidden = true
        return this
    }

    private fun shareMoment(item: QueryMomentData2){
        val msg = item.momentToShareMessage()
        // The dialog uses the activity's fragment manager, not this fragment's child manager.
        ShareDialoog.show(requireActivity().supportFragmentManager, msg)
    }
}
