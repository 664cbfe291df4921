/*
 * Builds the footer as a FrameLayout that stacks four centred grey TextViews, one per load state,
 * and returns each state's view by finding the child whose tag equals its text.
 */
package loadmore

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** The list's load-more footer: one line of grey text for each state (loading, done, end, failed). */
class CustomLoadMoreView : BaseLoadMoreView() {
    /**
     * The order is fixed: indexes 0 to 3 are read by the loading, complete, end and failed
     * getters, and the texts must stay distinct because each one doubles as its view's tag.
     */
    private val states = listOf("加载中…", "加载完成", "没有更多了", "加载失败，点击重试")

    override fun getRootView(parent: ViewGroup): View = FrameLayout(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        states.forEach { text ->
            addView(TextView(parent.context).apply {
                this.text = text
                tag = text
                gravity = Gravity.CENTER
                setTextColor(0xFF999999.toInt())
                // Padding is in pixels, 24 above and below.
                setPadding(0, 24, 0, 24)
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun getLoadingView(holder: BaseViewHolder): View = holder.itemView.findViewWithTag(states[0])

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.itemView.findViewWithTag(states[1])

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.itemView.findViewWithTag(states[2])

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.itemView.findViewWithTag(states[3])
}
