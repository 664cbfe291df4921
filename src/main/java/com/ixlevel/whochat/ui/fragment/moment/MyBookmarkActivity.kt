/*
 * Shows the user's bookmarked articles in a paged list with pull-to-refresh and load-more, with
 * data from MomentViewModel. The first page comes from suspendRequestData, which runs reqeustData
 * on the IO dispatcher and replaces the adapter's list on Main. The refresh layout calls
 * reqeustData directly for refreshes and later pages. reqeustData also drives one shared status
 * view: an error with retry when offline with nothing shown, an empty message when a refresh
 * returns nothing, and hidden otherwise. Cancelling a bookmark removes the item locally, emits its
 * id on FlowEventBus, and reloads once the list is empty.
 */
package com.ixlevel.whochat.ui.fragment.moment

import android.content.res.Resources
import android.graphics.Rect
import android.util.TypedValue
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingActivity
import com.blankj.utilcode.util.NetworkUtils
import com.ixlevel.whochat.data.network.response.BookmarkBean
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.moment.MomentViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.NetworkTipMonitor
import com.ixlevel.whochat.utils.refresh.applyClassicsStyle
import com.ixlevel.whochat.utils.refresh.bindAdapter
import com.ixlevel.whochat.utils.setStyle2
import com.ixlevel.whochat.web.WebActivity
import app.databinding.ActivityMyBookmarkBinding
import app.databinding.LoadingStateBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.likes.bookmarkToShareMessage
import app.moment.BookmarkProvider
import org.koin.android.ext.android.inject
import app.res2.DrawableIds
import app.res2.ResourceIds
import app.util4.hideStatus
import app.util4.showEmptyResult
import app.util4.showErrorWithRetry
class MyBookmarkActivity : BindingActivity<ActivityMyBookmarkBinding>(
    ActivityMyBookmarkBinding::inflate
) {

    private val viewModel: MomentViewModel by inject()
    /**
     * Set in initList, which must run before initRefresh because bindAdapter receives this
     * adapter.
     */
    private lateinit var myAdapter: BookmarkProvider

    override fun initView() {
        initToolbar()
        initList()
        initRefresh()
        // The show block is true only once myAdapter is initialized and holds at least one item;
        // the isInitialized check keeps it from reading the lateinit field too early.
        val lay =
            NetworkTipMonitor.create().bindLifecycle(this).attachTo(binding.llToolbar, null)
                .setShowBlock { ::myAdapter.isInitialized && myAdapter.itemCount > 0 }
        lay.startMonitor()
    }

    override fun setupListeners() {
    }

    private fun initToolbar() {
        binding.toolbar.setStyle2("我的收藏")
    }

    private fun initList() {
        myAdapter = BookmarkProvider().apply {
            // Taps on bookmark_menu cancel the bookmark and taps on bookmark_content open it,
            // unless the article is marked deleted.
            setOnItemChildClickListener { adapter, view, position ->
                if (view.id == ResourceIds.bookmark_menu) {
                    doCancelBookmark(adapter as BookmarkProvider, position)
                } else if (view.id == ResourceIds.bookmark_content) {
                    val bookmarkBean = (adapter as BookmarkProvider).getItem(position) as BookmarkBean
                    // deleted is nullable, so null is handled like false and the article opens.
                    if (bookmarkBean.deleted == true) {
                        OcegToast.showToast("该文章已被删除～", DrawableIds.icToastWarning)
                    } else {
                        WebActivity.start(
                            this@MyBookmarkActivity,
                            bookmarkBean.detailUrl,
                            bookmarkBean.bookmarkToShareMessage()
                        )
                    }
                }
            }
        }
        binding.recyclerView.apply {
            adapter = this@MyBookmarkActivity.myAdapter
            layoutManager = LinearLayoutManager(this@MyBookmarkActivity)
            addItemDecoration(ItemSpacingDecoration())
        }

        // The first load is a refresh, so an empty first page shows the empty state.
        suspendRequestData(true)
    }

    private fun doCancelBookmark(adapter: BookmarkProvider, position: Int) {
        lifecycleScope.launch {
            val bookmark = adapter.getItem(position) as BookmarkBean
            val targetId = bookmark.targetId!!
            val result = viewModel.addAndRemoveBookmark(false, targetId)
            // A null result counts as failure, and the item stays in the list.
            if (result == null) {
                OcegToast.showToast("取消收藏失败", DrawableIds.icToastWarning)
            } else {
                // The item is looked up again and removed from the data before notifying, with the
                // same position, so the adapter and RecyclerView stay in step.
                val index = adapter.data.indexOfFirst { it === bookmark }
                if (index >= 0) {
                    adapter.data.removeAt(index)
                    adapter.notifyItemRemoved(index)
                }
                // Any collector of "bookmark_cancel" receives the removed targetId.
                FlowEventBus.emit("bookmark_cancel", targetId)
                // When the last item goes, the first page is fetched again, which shows the empty
                // message if the server has nothing left.
                if (adapter.itemCount == 0) {
                    suspendRequestData(true)
                }
            }
        }
    }

    private fun initRefresh() {
        binding.refreshFooter.applyClassicsStyle(com.luck.picture.lib.R.color.ps_color_transparent)
        binding.refreshHeader.applyClassicsStyle(com.luck.picture.lib.R.color.ps_color_transparent)
        binding.refreshLayout.setEnableLoadMore(true)
        // Refresh calls reqeustData(true) and load-more calls reqeustData() with the default
        // false, using the view model's bookmark page size.
        binding.refreshLayout.bindAdapter(
            lifecycleScope, myAdapter,
            { reqeustData(true) },
            { reqeustData() },
            viewModel.bookmarkPageSize,
        )
    }

    /**
     * Returns null when offline or when the view model returns null, and callers then keep the
     * current list.
     */
    private suspend fun reqeustData(isRefresh: Boolean = false): List<BookmarkBean>? {
        if (!NetworkUtils.isConnected()) {
            // The error view appears only when nothing is listed, so loaded items stay visible
            // while offline.
            if (myAdapter.data.size == 0) {
                withContext(Dispatchers.Main) {
                    // 使用统一加载状态 UI（错误）
                    statusBinding.showErrorWithRetry {
                        suspendRequestData(isRefresh)
                    }
                }
            }
            return null
        }
        val listData = viewModel.loadMoreBookmarks(isRefresh)
        if (listData != null) {
            // The empty state is shown only for a refresh; an empty later page just ends paging
            // and hides the status view.
            if (isRefresh && listData.isEmpty()) {
                showEmpty()
            } else {
                // 隐藏加载状态视图
                lifecycleScope.launch(Dispatchers.Main) {
                    statusBinding.hideStatus()
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        return listData as List<BookmarkBean>?
    }

    // 统一使用 LoadingStateBinding 管理状态
    private val statusBinding: LoadingStateBinding by lazy {
        // lazy makes the stub inflate at most once, because a data-binding ViewStub can be
        // inflated only one time.
        LoadingStateBinding.bind(binding.statusStub.viewStub!!.inflate())
    }

    private fun showEmpty() {
        lifecycleScope.launch(Dispatchers.Main) {
            statusBinding.showEmptyResult(
                text = "收藏夹空空如也～",
                icon = DrawableIds.icEmptyBookmark
            )
        }
    }

    private fun suspendRequestData(isRefresh: Boolean) {
        // The request runs on IO, and setList runs on Main, replacing all current items rather
        // than appending.
        lifecycleScope.launch(Dispatchers.IO) {
            val data = reqeustData(isRefresh)
            if (data != null) {
                withContext(Dispatchers.Main) {
                    myAdapter.setList(data)
                }
            }
        }
    }

    class ItemSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // Every item except position 0 gets a 12dp top gap, converted with the system display
            // metrics; for example, a density of 2.0 gives 24px.
            val position: Int = parent.getChildAdapterPosition(view)
            if (position != 0) {
                outRect.top = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
                ).toInt()
            }
        }
    }
}
