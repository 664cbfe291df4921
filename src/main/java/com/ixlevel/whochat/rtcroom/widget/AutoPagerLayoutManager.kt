/*
 * A RecyclerView layout manager that lays items out in horizontally scrolled pages of columns ×
 * rows cells and reports page changes to an optional listener. Each layout pass recomputes the
 * largest scroll offset from the page count. It then scraps every attached view and walks
 * positions from two pages before the current page onward, adding only the items whose page-space
 * frame overlaps the window at scrollOffset. scrollHorizontallyBy clamps the offset and runs that
 * same pass on every scroll step. scrollOffset is the shared state: the current page, the
 * next/previous targets and the smooth-scroll vector are all derived from it.
 */
package com.ixlevel.whochat.rtcroom.widget

import util.DensityUtils
import android.content.Context
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 实现说明：
 * 1、调整 子视图大小 为满足 ViewPager 一页 "可以显示 2-3行"；默认显示 3 x 2 个；
 */
class AutoPagerLayoutManager(
  private val context: Context,
  private val columns: Int = 2,
  private val rows: Int = 3
) : RecyclerView.LayoutManager(), RecyclerView.SmoothScroller.ScrollVectorProvider {

  companion object{
    /**
     * Spacing in dp; it becomes itemSpacing in pixels once the manager is attached to a window.
     */
    const val DEFAULT_SPACING = 8
  }

  private val TAG = "AutoPagerLayoutManager"

  private var pageCount = 1           //页数
  /**
   * Fixed at construction; with the default 2 columns and 3 rows it is 6.
   */
  private var pageSize = columns * rows     //一页的个数
  /**
   * Pixel distance of the visible window from the left edge of page 0, kept within
   * 0..maxScrollOffset.
   */
  private var scrollOffset = 0            //滑动偏移,用于横向滑动偏移
  /**
   * Nothing in this class assigns it, so it stays 0 and adds nothing to vertical positions.
   */
  private var scrollOffsetY = 0           //滑动偏移,用于纵向滑动偏移
  /**
   * Equals (page count − 1) × content width; for example, 3 pages 1000 px wide give 2000.
   */
  private var maxScrollOffset = 0         //最大的可滑动偏移

  private var itemSpacing = 0
  private var maxSize = 0

  private var pageListener: PageChangeListener? = null

  /**
   * Changed only through setCurrentPage, which notifies the listener.
   */
  private var currentPage = 0     //当前滚动页


  override fun onAttachedToWindow(view: RecyclerView) {
    super.onAttachedToWindow(view)
    // itemSpacing is 0 until this runs, so frames computed earlier have no gaps.
    itemSpacing = DensityUtils.dpToPx(context, DEFAULT_SPACING)
    maxSize = DensityUtils.dpToPx(context, 308)
  }

  override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {

    // Pre-layout passes for predictive animations are skipped entirely.
    if (state.isPreLayout) {
      return
    }
    if (itemCount == 0) {//没有Item，界面空着吧
      detachAndScrapAttachedViews(recycler)
      return
    }
    if (childCount == 0 && state.isPreLayout) {
      return
    }
    Log.d(TAG, "onLayoutChildren  itemCount:$itemCount. childCount:$childCount. state:$state.")

    // Clamping here keeps the window on a real page after items are removed or the width shrinks.
    maxScrollOffset = (computePageCount() - 1) * getContentWidth()
    if (scrollOffset > maxScrollOffset) {
      scrollOffset = maxScrollOffset
    }
    // The page count is reported before the selected page, so a listener sees the new count first.
    layoutVisibleItems(recycler, state)
    notifyPageCountChanged()
    setCurrentPage(computePageIndex())
  }

  /**
   * Ceiling of itemCount / pageSize, never below 1; for example, 13 items at 6 per page give 2 + 1
   * = 3 pages, and 0 items give 1.
   */
  fun computePageCount(): Int {
    var pageCount = 0
    if (itemCount > 0 && itemCount > pageSize) {
      pageCount += (itemCount / pageSize)
      pageCount += if (itemCount % pageSize == 0) 0 else 1
    } else {
      pageCount = 1
    }
    return pageCount
  }

  /**
   * Rounds the offset to the nearest page; with width 1000, offset 1600 gives 1 + 1 = 2 because
   * 600 > 500, while offset 1500 stays on page 1.
   */
  fun computePageIndex(): Int {
    var currentPage = 0
    if (canScrollHorizontally()) {
      val width = getContentWidth()
      if (scrollOffset > 0 && width != 0) {
        //超过半页即算作下一页
        currentPage += scrollOffset / width
        if(scrollOffset % width > width / 2) {
          currentPage += 1;
        }
      }
    }
    return currentPage
  }

  /**
   * With 13 items and pageSize 6, lastPageIndex is 2 and lastPageCount is 1, so pages 0 and 1 hold
   * 6 items and page 2 holds 1; with 12 items the zero remainder gives 6 on page 1.
   */
  fun getItemCountOnPage(pageIndex: Int): Int {
    return if (itemCount < pageSize) {
      itemCount
    } else {
      val lastPageIndex = (itemCount - 1) / pageSize
      val lastPageCount = itemCount % pageSize
      if (pageIndex < lastPageIndex || pageIndex == lastPageIndex && lastPageCount == 0) pageSize else lastPageCount
    }
  }

  /**
   * One page spans exactly this width, so page n starts at n × this value in page-space.
   */
  fun getContentWidth(): Int {
    return width - paddingLeft - paddingRight
  }

  fun getContentHeight(): Int {
    return height - paddingTop - paddingBottom
  }

  /**
   * Returns the start of the target's page as [x, y]; canScrollHorizontally is always true, so y
   * is always 0.
   */
  fun getPageScrollOffset(pos: Int): IntArray {
    val out = IntArray(2)
    val page = getPageForPosition(pos)
    if (canScrollHorizontally()) {
      out[0] = page * getContentWidth()
      out[1] = 0
    } else {
      out[0] = 0
      out[1] = page * getContentHeight()
    }
    return out
  }

  fun getPageForPosition(position: Int): Int {
    return if (position == 0) 0 else position / pageSize
  }

  /**
   * 注意越界处理
   */
  fun getItemFrame(position: Int): Rect {
    Log.d(TAG, "####### getItemFrameByPosition ###########")

    // Frames are in page-space: x already includes page × content width and y is measured from the
    // top of the content area; layoutItemIfVisible turns them into child coordinates.
    val frame = Rect()
    val page = getPageForPosition(position)
    Log.d(TAG, " position:$position. page:$page.")
    val pageItemCount = getItemCountOnPage(page)
    Log.d(TAG, " pageItemCount:$pageItemCount.")

    var offsetX = 0
    if (canScrollHorizontally()) {
      offsetX = page * getContentWidth()
    }
    Log.d(TAG, " offsetX:$offsetX.")

    // Index inside the page; for example, position 13 with pageSize 6 is on page 2 at index 1.
    var pagePosition = position - pageSize * page
    if (pagePosition < 0) {
      pagePosition = 0
    }
    Log.d(TAG, " pagePos:$pagePosition.")

    var destWidth: Int
    var destHeight: Int
    var startX: Int
    var startY: Int
    when (pageItemCount) {
      // A lone item takes the full width minus two spacings and about half the height, and is
      // centred vertically.
      1 -> {
        destWidth = getContentWidth() - itemSpacing * 2
        destHeight = (getContentHeight() - itemSpacing * 2) / 2
        startX = offsetX + itemSpacing
        startY = 0 + (getContentHeight() - destHeight) / 2
      }
      // Two items are stacked at full width, and the pair is centred vertically with one spacing
      // between them.
      2 -> {
        destWidth = getContentWidth() - itemSpacing * 2
        destHeight = (getContentHeight() - itemSpacing * 2) / 2
        startX = offsetX + itemSpacing
        startY = 0 +(getContentHeight() - destHeight * 2 - itemSpacing)/2 +
          pagePosition * (destHeight + itemSpacing)
      }
      else -> {
        //按 columns 列 rows 行计算子视图尺寸
        destWidth = (getContentWidth() - itemSpacing * (columns + 1)) / columns
        // Cells are square when rows of that size fit the height; otherwise the height is shared
        // among the rows. For example, content 1000×1200 with spacing 24 and 2 columns gives
        // destWidth 464; 3×464 + 48 ≥ 1200, so destHeight is (1200 − 48) / 3 = 384.
        destHeight =
          if (destWidth * rows + itemSpacing * (rows - 1) < getContentHeight()) destWidth else (getContentHeight() - itemSpacing * (rows - 1)) / rows
        val startCol = pagePosition % columns
        val startRow = pagePosition / columns

        //最后一行补齐
        val lastRowCenter = pageItemCount % columns != 0
        // Rows actually used; for example, 5 items in 2 columns use 3 rows.
        val realRows = (pageItemCount - 1) / columns + 1

        val outerSpace =  getContentHeight() - realRows * destHeight
        // The top margin that centres the used rows vertically, so short pages sit in the middle.
        val padding = (outerSpace - itemSpacing * (realRows - 1)) /2
        startX = offsetX + itemSpacing + (destWidth + itemSpacing) * startCol
        startY = 0 + padding + (destHeight + itemSpacing) * startRow
        // On a page whose count is not a multiple of columns, an item in the last row gets the
        // horizontally centred x position.
        if (startRow >= realRows - 1 && lastRowCenter) {
          startX = offsetX + (getContentWidth() - destWidth) / 2
          startY = 0 + padding + (destHeight + itemSpacing) * startRow
        }
      }
    }
    // Kotlin's indexed-set syntax, which calls Rect.set(left, top, right, bottom).
    frame[startX, startY, destWidth + startX] = destHeight + startY
    return frame
  }

  override fun canScrollHorizontally(): Boolean {
    return true
  }

  /**
   * Clamps dx so the offset stays within 0..maxScrollOffset, and returns the distance actually
   * consumed so RecyclerView can detect the edges. For example, offset 1900, max 2000 and dx 300
   * return 100.
   */
  override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
    var curScrollOffset = scrollOffset
    var scrollBy = 0
    var willScrollOffset = curScrollOffset + dx
    if (willScrollOffset > maxScrollOffset) {
      scrollBy = maxScrollOffset - curScrollOffset
      curScrollOffset = maxScrollOffset
    } else if (willScrollOffset < 0) {
      scrollBy = 0 - curScrollOffset
      curScrollOffset = 0
    } else {
      scrollBy = dx
      curScrollOffset += scrollBy
    }
    scrollOffset = curScrollOffset
    setCurrentPage(computePageIndex())
    // Children move opposite to the scroll direction.
    offsetChildrenHorizontal(-scrollBy)

    //伴随滑动事件布局子视图
    onLayoutChildren(recycler, state)
    return scrollBy
  }

  /**
   * Fires only on a change; because pageCount starts at 1, a first count of 1 is never reported.
   */
  fun notifyPageCountChanged() {
    val size = computePageCount()
    if (pageCount != size) {
      pageCount = size
      pageListener?.onPageCountChanged(size)
    }
  }

  fun setCurrentPage(page: Int) {
    if (page == currentPage) return
    currentPage = page
    //通知页面选中
    pageListener?.onPageSelected(currentPage)
  }

  /**
   * Returns the adapter position of the next page's first item, capped at the last page; for
   * example, page 1 of 3 with pageSize 6 gives 12.
   */
  fun getNextPageOffset(): Int {
    return currentPage.inc().coerceAtMost(computePageCount().dec()) * pageSize
  }

  fun getPreviousPageOffset(): Int {
    // Returns the previous page's first position, never below 0.
    return currentPage.dec().coerceAtLeast(0).let { if(it == 0) 0 else it * pageSize }
  }

  /**
   * Pixel distance from the current scroll position to the target's page start; a positive x means
   * the page lies to the right.
   */
  fun getOffsetToPosition(targetPosition: Int): IntArray {
    val out = IntArray(2)
    val scrollOffset = getPageScrollOffset(targetPosition)

    out[0] = scrollOffset[0] - this.scrollOffset
    out[1] = scrollOffset[1] - this.scrollOffsetY

    return out
  }

  /**
   * Prefers the focused child; otherwise returns the attached child at the first position of the
   * nearest page.
   */
  fun findCurrentPageView(): View? {
    val currentFocus = focusedChild
    currentFocus?.let { return currentFocus }

    if (childCount == 0) {
      return null
    }
    val currentPagePosition = computePageIndex() * pageSize
    for (i in 0 until childCount) {
      val child = getChildAt(i)
      if (child != null && getPosition(child) == currentPagePosition) {
        return child
      }
    }
    return null
  }

  override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
    return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
  }

  /**
   * Only positions in the computed range are fetched, so items farther away are never attached or
   * measured.
   */
  fun layoutVisibleItems(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
    if (state.isPreLayout) {
      return
    }
    val pageIndex = computePageIndex()
    Log.d(TAG, "pageIndex:$pageIndex.")

    //设置可见的显示区域
    //显示区域为，当前屏幕的纵向区域，横向增加左右偏移(scrollOffset)
    val displayFrame = Rect(scrollOffset, scrollOffsetY, scrollOffset + getContentWidth(), scrollOffsetY + getContentHeight())

    //定义当前布局的子view
    //预留当前页前后各2页的index
    var startPos = pageIndex * pageSize - pageSize * 2
    if (startPos < 0) {
      startPos = 0
    }
    // For example, page 3 with pageSize 6 gives the range 6..30, and the end is clamped to
    // itemCount − 1.
    var stopPos = startPos + pageSize * 4
    if (stopPos >= itemCount) {
      stopPos = itemCount - 1
    }
    // Every pass starts with nothing attached; views kept on screen come back from the scrap.
    detachAndScrapAttachedViews(recycler)
    Log.d(TAG, "startPos:$startPos. stopPos:$stopPos.")
    //按Position的顺序布局
    for (i in startPos..stopPos) {
      layoutItemIfVisible(recycler, displayFrame, i)
    }
  }

  fun layoutItemIfVisible(recycler: RecyclerView.Recycler, displayFrame: Rect, position: Int) {
    // A view is obtained for every position in the range and is recycled again if it is
    // off-screen.
    val view = recycler.getViewForPosition(position)
    val itemFrame = getItemFrame(position)
    Log.d(TAG, "getItemFrameByPosition[" + position + "]:" + itemFrame)

    if (!Rect.intersects(displayFrame, itemFrame)) {
      Log.d(TAG, "intersects[" + position + "]:false")
      //not visible, remove view
      removeAndRecycleView(view, recycler)
    } else {
      Log.d(TAG, "intersects[" + position + "]:true")
      addView(view)
      // Treats the space outside the item frame as already used, leaving the frame's size for the
      // child.
      measureChildWithMargins(
        view,
        displayFrame.right - displayFrame.left - itemFrame.right + itemFrame.left,
        displayFrame.bottom - displayFrame.top - itemFrame.bottom + itemFrame.top
      )
      val lm = view.layoutParams as? RecyclerView.LayoutParams
      var left = 0
      var right = 0
      var top = 0
      var bottom = 0

      // Converts the frame to child coordinates by subtracting the scroll offsets and adding
      // padding; margins move each edge inward.
      left = itemFrame.left - scrollOffset + (lm?.leftMargin ?: 0) + paddingLeft
      top = itemFrame.top - scrollOffsetY + (lm?.topMargin ?: 0) + paddingTop
      right = itemFrame.right - scrollOffset - (lm?.rightMargin ?: 0) + paddingLeft
      bottom = itemFrame.bottom - scrollOffsetY - (lm?.bottomMargin ?: 0) + paddingTop
      layoutDecorated(view, left, top, right, bottom)
    }
  }

  fun getCurrentPage(): Int {
    return currentPage
  }

  fun getPageCount(): Int {
    return pageCount
  }

  fun setPageListener(listener: PageChangeListener?) {
    pageListener = listener
  }

  /**
   * Called during layout and scroll, from setCurrentPage and notifyPageCountChanged.
   */
  interface PageChangeListener {
    fun onPageSelected(pagePosition: Int)
    fun onPageCountChanged(pageCount: Int)
  }

  /**
   * The vector is the raw pixel distance, not normalised; its sign gives the smooth scroller its
   * direction.
   */
  override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
    val outVector = PointF()

    val offset = getOffsetToPosition(targetPosition)

    outVector.x = offset[0].toFloat()
    outVector.y = offset[1].toFloat()

    return outVector
  }
}
