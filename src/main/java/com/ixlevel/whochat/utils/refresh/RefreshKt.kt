/*
 * Connects a SmartRefreshLayout to a BaseQuickAdapter and gives the classic header and footer a
 * shared look. Each refresh or load-more gesture runs its suspend loader on the IO dispatcher
 * inside the given lifecycle scope, then switches to Main to stop the animation and update the
 * list. A refresh replaces the list and a load-more appends to it. After either one, the
 * no-more-data flag is set from the page size.
 */
package com.ixlevel.whochat.utils.refresh

import com.chad.library.adapter.base.BaseQuickAdapter
import androidx.lifecycle.LifecycleCoroutineScope
import com.scwang.smart.refresh.classics.ClassicsAbstract
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ext.colorOf
import com.scwang.smart.drawable.ProgressDrawable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.res2.ColorRes
import app.res2.DrawableIds

// Loads pages in the background; a page smaller than pageSize marks the end of the data.
fun SmartRefreshLayout.bindAdapter(
    lifecycleScope: LifecycleCoroutineScope,
    adapter: BaseQuickAdapter<*, *>,
    onRefresh: (suspend () -> List<Any>?)?,
    onLoadMore: (suspend () -> List<Any>?)?,
    pageSize: Int
) {
    // One listener handles both gestures. A null loader makes that gesture launch nothing.
    setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
        override fun onRefresh(layout: RefreshLayout) {
            onRefresh?.let {
                lifecycleScope.launch(Dispatchers.IO) {
                    val data = it.invoke()
                    withContext(Dispatchers.Main) {
                        // The animation is finished before the null check. A null result therefore
                        // stops the spinner but leaves the list and the no-more-data flag
                        // unchanged.
                        layout.finishRefresh(0)
                        data?.let { d ->
                            @Suppress("UNCHECKED_CAST")
                            (adapter as BaseQuickAdapter<Any, *>).setList(d)
                            // With pageSize 20, a page of 12 items sets no-more-data, while a page
                            // of exactly 20 still allows loading more.
                            layout.setNoMoreData(d.size < pageSize)
                        }
                    }
                }
            }
        }

        override fun onLoadMore(layout: RefreshLayout) {
            onLoadMore?.let {
                lifecycleScope.launch(Dispatchers.IO) {
                    val data = it.invoke()
                    withContext(Dispatchers.Main) {
                        layout.finishLoadMore(0)
                        data?.let { d ->
                            @Suppress("UNCHECKED_CAST")
                            (adapter as BaseQuickAdapter<Any, *>).addData(d)
                            layout.setNoMoreData(d.size < pageSize)
                        }
                    }
                }
            }
        }
    })
}

// A color of -1 falls back to the default refresh background color.
fun ClassicsAbstract<*>.applyClassicsStyle(color: Int = -1) {
    setAccentColorId(ColorRes.refreshPrimary)
    setArrowResource(DrawableIds.refreshArrow)
    setProgressDrawable(ProgressDrawable())
    // Any value other than -1 goes to both colorOf and setPrimaryColorId, so it must be a color
    // resource id and not a raw color.
    if (color == -1) {
        setBackgroundColor(colorOf(ColorRes.refreshBackground))
        setPrimaryColorId(ColorRes.refreshBackground)
    } else {
        setBackgroundColor(colorOf(color))
        setPrimaryColorId(color)
    }
    setFinishDuration(0)
    // These labels are static fields, so calling this changes the text for every classic footer
    // and header, not just this one.
    ClassicsFooter.REFRESH_FOOTER_LOADING = "正在加载..."
    ClassicsFooter.REFRESH_FOOTER_REFRESHING = "正在加载..."
    ClassicsHeader.REFRESH_HEADER_REFRESHING = "正在刷新..."
    ClassicsHeader.REFRESH_HEADER_LOADING = "正在加载..."
    setTextSizeTitle(2, 18f)
    if (this is ClassicsHeader) this.setEnableLastTime(false)
}
