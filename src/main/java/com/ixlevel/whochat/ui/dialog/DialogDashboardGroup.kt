/*
 * Shows a full-screen popup with a title above a four-column grid of apps, drawn over a blurred
 * copy of blurRoot. Callers set blurRoot, apps, title and usually onAppToggle before the popup is
 * created. onCreate binds the layout, then initView sets up the blur and runs setupLayout.
 * setupLayout builds the title and list on the first pass and finds them by id after that, then
 * bindAppData fills them. Item clicks and long clicks go to onAppToggle, while a tap on the root
 * or a single tap on the list dismisses the popup.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util4.AppContext
import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderEffectBlurAlgorithm
import eightbitlab.com.blurview.RenderScriptBlurAlgorithm
import com.lxj.xpopup.impl.FullScreenPopupView
import com.ixlevel.whochat.data.network.dto.ServiceAppTreeData.AppData
import app.adapter.AppListAdapter
import app.databinding.BlurLayoutBinding
import eightbitlab.com.blurview.BlurView
import app.res2.ColorRes
import res.DimenIds
import app.res2.LayoutIds
import app.res2.ResourceIds

class DialogDashboardGroup(context: Context) : FullScreenPopupView(context) {

    /**
     * Must be set before onCreate, because setupBlurView reads it with !! and throws if it is
     * null.
     */
    var blurRoot: ViewGroup? = null

    /**
     * Each read builds a new algorithm: one based on RenderEffect on API 31 and up, and one based
     * on RenderScript below that.
     */
    private val blurAlgorithm: BlurAlgorithm
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderEffectBlurAlgorithm()
        } else {
            RenderScriptBlurAlgorithm(context)
        }

    fun setupBlurView(blurView: BlurView){
        blurView.clipToOutline = true
        blurView.outlineProvider = BlurOutlineProvider(blurView)

        // Blurs what blurRoot draws, with a radius of 20. Each frame is cleared with the blur
        // view's own background, and the blur refreshes as the backdrop changes. binding must
        // already be bound, since its background is read here.
        blurView.setupWith(blurRoot!!, blurAlgorithm)
            .setFrameClearDrawable(binding.blurView.background)
            .setBlurRadius(20f)
            .setBlurAutoUpdate(true)
    }


    override fun getImplLayoutId(): Int {
        return LayoutIds.dialogDashboardGroup
    }

    private val gestureDetector: GestureDetectorCompat =
                GestureDetectorCompat(context, object : GestureDetector.OnGestureListener {

                    override fun onDown(e: MotionEvent): Boolean {
                        return false
                    }

                    override fun onShowPress(e: MotionEvent) {

                    }

                    // A single tap on the list runs dismiss(), the same as a click on the root.
                    // Returning false lets the RecyclerView still see the touch.
                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        dismiss()
                        return false
                    }

                    override fun onScroll(
                        e1: MotionEvent?,
                        e2: MotionEvent,
                        distanceX: Float,
                        distanceY: Float
                    ): Boolean {
                        return false
                    }

                    override fun onLongPress(e: MotionEvent) {

                    }

                    override fun onFling(
                        e1: MotionEvent?,
                        e2: MotionEvent,
                        velocityX: Float,
                        velocityY: Float
                    ): Boolean {
                        return false
                    }

                })

    override fun onCreate() {
        super.onCreate()
        // Binds only while binding is still unset, so a repeated onCreate keeps the same binding
        // and the title and list views already added to it.
        if (!::binding.isInitialized) {
            binding = DataBindingUtil.bind<BlurLayoutBinding>(findViewById<View>(ResourceIds.dashboardGroupRoot))!!
        }
        initView()
    }

    /**
     * Required before onCreate, because setupLayout and bindAppData read it with !!.
     */
    var apps: List<AppData>? = null

    var title: String = ""

    lateinit var binding: BlurLayoutBinding

    fun initView() {
        val blurView = binding.blurView

        setupBlurView(blurView)
        setupLayout(binding)

    }

    fun setupLayout(binding: BlurLayoutBinding) {
        // Integer division makes this true from 16 apps on. With 15 apps the result is 3, which
        // keeps a wrap-content list and no title margin. With 16 it is 4, which switches to a
        // constrained list height and a 116dp title top margin.
        val hasMoreRow = apps!!.size / 4 >= 4

        val recyclerViewHeight = if (hasMoreRow) {
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        } else {
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        }

        // Title and list are created once and found again by their fixed view ids
        val titleTv: TextView = binding.rootLayout.findViewById(110371416)
            ?: TextView(context).apply {
                setTextSize(28f)
                setTypeface(Typeface.DEFAULT_BOLD)
                setTextColor(context.getColor(ColorRes.dashboardGroupTitleColor))
                id = 110371416
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    // Ties the title's bottom to the list with id 3652, whose top is tied back to
                    // the title, so the two form a packed vertical chain.
                    bottomToTop = 3652
                    verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_PACKED
                }
                binding.rootLayout.addView(this)
            }

        val titleTopMargin = if (hasMoreRow) {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                116f,
                Resources.getSystem().displayMetrics
            ).toInt()
        } else {
            0
        }

        (titleTv.layoutParams as ConstraintLayout.LayoutParams).setMargins(
            toPixels(DimenIds.dashboardGroupSpacing),
            titleTopMargin,
            0,
            0
        )

        // A list that is found again only gets its height updated. Its listeners, margins, adapter
        // and decoration are set only in the branch that creates it.
        val rv: RecyclerView = binding.rootLayout.findViewById<RecyclerView>(3652)?.apply {
            layoutParams.height = recyclerViewHeight
        } ?: RecyclerView(context).apply {
            id = 3652
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                recyclerViewHeight
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = titleTv.id
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                setMargins(
                    toPixels(DimenIds.dashboardGroupHorizontalMargin),
                    toPixels(DimenIds.dashboardGroupListTopMargin),
                    toPixels(DimenIds.dashboardGroupHorizontalMargin),
                    toPixels(DimenIds.dashboardGroupSpacing)
                )
            }
            setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
            binding.rootLayout.setOnClickListener {
                dismiss()
            }
            binding.rootLayout.addView(this)
            setupRecyclerView(this)
        }

        bindAppData(titleTv, rv)
    }

    /**
     * Truncates the dimension's pixel value to an Int.
     */
    fun toPixels(dimen: Int): Int {
        return resources.getDimension(dimen).toInt()
    }

    fun setupRecyclerView(rv: RecyclerView) {
        rv.layoutManager = GridLayoutManager(rv.context, 4)

        // A click on an app marked new first clears its flag and redraws that item, then reports
        // the click with needDefault true.
        rv.adapter = AppListAdapter(2).apply {
            this.setOnItemClickListener { adapter, view, position ->
                val group = adapter.data[position] as AppData
                val needDefault = group.isNewApp == 1
                if (needDefault) {
                    group.isNewApp = 0
                    notifyItemChanged(position)
                }
                onAppToggle?.invoke(0, group, view, needDefault)
            }
            setOnItemLongClickListener { adapter, view, position ->
                onAppToggle?.invoke(1, adapter.data[position] as AppData, view, null) ?: false
            }
        }

        // Removes any existing decorations, last index first so the remaining indexes stay valid,
        // so the spacing is never applied twice.
        if (rv.itemDecorationCount > 0) {
            for (i in rv.itemDecorationCount - 1 downTo 0) {
                rv.removeItemDecorationAt(i)
            }
        }
        // The free width is the screen width minus both side margins and four item widths. It is
        // split over the three gaps between columns and halved, because each item gets spacing on
        // both sides. For example, 1080 - 2*40 - 4*200 = 200, and 200/3/2 truncates to 33, so
        // neighbouring items end up 66px apart.
        val leftWidth = AppContext.getAppContext().resources.displayMetrics.widthPixels - toPixels(DimenIds.dashboardGroupHorizontalMargin) * 2 - toPixels(DimenIds.dashboardAppItemWidth) * 4f
        val spacing: Int = (leftWidth / 3 / 2).toInt()

        rv.addItemDecoration(DashboardGridItemDecoration(spacing))
        rv.setItemViewCacheSize(VIEW_CACHE_SIZE)

        rv.itemAnimator?.apply {
            //只移除不显示动效
            changeDuration = 0L
            removeDuration = 0L
            addDuration = 0L
        }
    }

    /**
     * Gives the adapter a fresh ArrayList holding the items of apps instead of apps itself, then
     * shows the current title.
     */
    fun bindAppData(title: TextView, rv: RecyclerView) {
        val adapter = rv.adapter as AppListAdapter
        val applist = arrayListOf<AppData>()
        applist.addAll(apps!!)
        adapter.setList(applist)

        title.text = this.title
    }

    // First argument is 0 for a click and 1 for a long click; the last one tells whether the app was marked new
    var onAppToggle: ((Int, AppData, View, Boolean?) -> Boolean)? = null

    companion object {

        private const val VIEW_CACHE_SIZE = 8
    }
}
