/*
 * Draws a centred row of page dots, with one highlighted dot that slides between them as pages
 * scroll. setPageNum sets the dot count and hides the view below two pages. onPageScrolled stores
 * the current page and the progress toward the next one. onDraw paints every dot in colorOff and
 * then one dot in colorOn, moved by that progress; setting either colour repaints the view.
 */
package com.ixlevel.whochat.rtcroom.widget

import util.DensityUtils
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import res.Colors

/**
 * 分页指示器
 */
class CircleIndicator @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : View(context, attrs, defStyle) {

  private var pageCount = 0
  private var pageOffset = 0f
  private var currentPosition = 0
  private var radius= DensityUtils.dpToPxF(context, 3f);
  private val circlePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
  var colorOn = ContextCompat.getColor(context, Colors.indicatorOn)
    set(on) {
      field = on
      invalidate()
    }

  var colorOff = ContextCompat.getColor(context, Colors.indicatorOff)
    set(off) {
      field = off
      invalidate()
    }

  /**
   * Distance between dot centres, in pixels.
   */
  private var dotSpacing = DensityUtils.dpToPx(context, 10)

  /**
   * percent is the fraction moved toward the next page; position 1 with percent 0.5 draws the
   * highlight halfway between the second and third dots.
   */
  fun onPageScrolled(position: Int, percent: Float) {
    Log.d("CircleIndicator", "onPageScrolled:$position. percent:$percent.")
    pageOffset = percent
    currentPosition = position
    if (pageCount >= 2) {
      invalidate()
    }
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    if (pageCount < 2) {
      return
    }
    val width = this.width
    val height = this.height

    // Centres the row of dots; for example, width 300, 4 pages and spacing 30 give startX = (300 −
    // 90) / 2 = 105, with dots at 105 through 195.
    val startX = (width - (pageCount - 1) * dotSpacing) * 0.5f
    val startY = height * 0.5f
    // 绘制未选中的圆
    circlePaint.color = colorOff
    for (i in 0 until pageCount) {
      val cx = startX + i * dotSpacing
      canvas.drawCircle(cx, startY, radius, circlePaint)
    }
    // 绘制当前选中的圆
    circlePaint.color = colorOn
    val cx = startX + currentPosition * dotSpacing + dotSpacing * pageOffset
    canvas.drawCircle(cx, startY, radius, circlePaint)
  }

  fun setPageNum(pageCount: Int) {
    Log.d("CircleIndicator", "setPageNum:$pageCount.")
    this.pageCount = pageCount
    // INVISIBLE rather than GONE, so the view keeps its layout space.
    visibility = if(pageCount < 2) View.INVISIBLE else View.VISIBLE
    invalidate()
  }

  companion object{
    const val DEFAULT_DOT_SIZE = 8
  }
}
