/*
 * A calendar that starts in week mode and switches to month mode by vertical drags, using slide
 * animations on the month pager. The mode is defined solely by whether the week pager is visible.
 * The animating flag ignores new transitions while one runs. The touch interceptor claims mostly
 * vertical drags in the direction that changes the mode, and onTouchEvent then compares the drag
 * with the press point. The expand listener is told true or false only after each animation ends.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.haibin.calendarview.CalendarView
import app.extensions.setGone
import app.extensions.setVisible
import kotlin.math.abs

class OcegCalendarView(context: Context, attrs: AttributeSet?) : CalendarView(context, attrs) {

    private var animating = false // 是否正在动画中
    private var lastTouchY = 0f // 最后的Y轴位置
    private var downY = 0f // 按下时的Y轴位置
    private var lastTouchX = 0f // 最后的X轴位置
    /**
     * Receives true after expanding to month and false after collapsing to week.
     */
    private var calendarExpandListener: ((Boolean) -> Unit)? = null

    init {
        weekViewPager.setBackgroundColor(Color.WHITE)
        weekViewPager.setVisible()
        monthViewPager.setGone()
    }

    /**
     * 从周视图展开为月视图，动画完成之后才是展开状态
     *
     * @return 始终为 true
     */
    fun expandToMonth(): Boolean {
        // The result is true whether the call expands, is ignored while animating, or finds the
        // month view already shown.
        if (animating) return true
        if (isWeekMode()) {
            animating = true

            // Visibility flips before the slide starts, so isWeekMode() is already false during
            // the expand animation; the month pager slides down from 80% of the parent's height
            // above into place.
            monthViewPager.setVisible()
            weekViewPager.setGone()

            // 从本周变成月视图
            val monthAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_PARENT, -0.8F, Animation.RELATIVE_TO_PARENT, 0.0F
            )
            monthAnimation.duration = 200
            monthAnimation.repeatMode = Animation.INFINITE
            // Keeps the month pager at its end position after the slide.
            monthAnimation.fillAfter = true
            monthAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    animating = false
                    calendarExpandListener?.invoke(true)
                }

                override fun onAnimationRepeat(p0: Animation?) {
                }

            })

            monthViewPager.startAnimation(monthAnimation)
        }
        return true
    }

    fun isWeekMode() = weekViewPager.visibility == VISIBLE

    fun collapseToWeek() {
        if (animating) return
        if (!isWeekMode()) {
            animating = true
            // The month pager slides up by the full parent height; the pagers swap only in
            // onAnimationEnd, so isWeekMode() stays false until then.
            val collapseAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_PARENT, 0.0F, Animation.RELATIVE_TO_PARENT, -1.0F
            )
            collapseAnimation.duration = 150
            collapseAnimation.repeatMode = Animation.INFINITE
            collapseAnimation.fillAfter = true
            collapseAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    animating = false
                    monthViewPager.setGone()
                    weekViewPager.setVisible()
                    calendarExpandListener?.invoke(false)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            monthViewPager.startAnimation(collapseAnimation)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev!!.let {
            val y = it.y
            val x = it.x
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = y
                    lastTouchY = y
                    lastTouchX = x
                }

                MotionEvent.ACTION_MOVE -> {
                    val dy = y - lastTouchY
                    val dx = x - lastTouchX
                    // A drag toward the current mode (down while the month is shown, up while the
                    // week is shown) is left to children; otherwise a move with more vertical than
                    // horizontal travel is claimed. For example, dy 40 and dx 10 in week mode are
                    // claimed.
                    if ((dy > 0 && !isWeekMode()) || (dy < 0 && isWeekMode())) {
                        return false
                    } else if (abs(dy) > abs(dx)) {
                        lastTouchY = y
                        return true
                    }
                }
            }
        }

        // Other events, and moves not decided above, fall back to CalendarView's own interception.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // super runs for its side effects, but its result is ignored; returning true keeps this
        // view receiving the rest of the gesture.
        super.onTouchEvent(event)
        when (event.action) {
            // 最初的按下位置记录
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                val nowTouchY = event.y
                lastTouchY = nowTouchY
                // Distance is measured from downY, which the interceptor sets on ACTION_DOWN when
                // this view only claims later moves; with a press at 100, a move to 135 expands
                // and a move to 65 collapses.
                if (nowTouchY - downY > 30f) {
                    // Later moves past the threshold call again, but the animating flag and the
                    // mode check turn them into no-ops.
                    expandToMonth()
                } else if (nowTouchY - downY < -30f) {
                    collapseToWeek()
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // 记录清除
                downY = 0f
                lastTouchY = 0f
            }
            else -> {}
        }
        return true
    }

    fun setCalendarExpandListener(block: (Boolean) -> Unit) {
        calendarExpandListener = block
    }

    companion object
}
