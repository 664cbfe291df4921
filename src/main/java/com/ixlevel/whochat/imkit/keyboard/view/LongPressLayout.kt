/*
 * Turns touches into press-start, move and press-end callbacks while pulsing the layout's scale. A
 * down event records its time, starts a looping animation and notifies the listener. An up or
 * cancel stops the animation and reports how long the press lasted and whether it ended in a
 * release. A new down within one second of the last accepted one is consumed and ignored. Hiding
 * the view also stops the animation.
 */
package com.ixlevel.whochat.imkit.keyboard.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout

class LongPressLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Time of the last accepted down; it is reset on detach so the next down is never throttled.
     */
    private var lastClickTime = 0L
    private var pressing = false
    private var pressListener: OnPressListener? = null
    private var scaleAnimation: ScaleAnimation? = null

    fun setPressListener(listener: OnPressListener) {
        pressListener = listener
    }

    private val outView: View
        get() = this

    private val aniScale: Animation?
        get() {
            if (null == scaleAnimation) {
                // Built once on first use: grows to 1.8x about the center over 500 ms, then
                // reverses, repeating until cleared.
                scaleAnimation = ScaleAnimation(1f, 1.8f, 1f, 1.8f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                scaleAnimation?.let {
                    it.duration = 500
                    it.repeatCount = -1
                    it.repeatMode = Animation.REVERSE
                }
            }
            return scaleAnimation
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lastClickTime = 0L
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (null != event) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                val currentTime = System.currentTimeMillis()
                // If the clock moved backwards the gap would be negative and every press blocked,
                // so the time is reset.
                if (currentTime < lastClickTime) {
                    lastClickTime = 0
                }
                // E.g. last press at 10000 ms and a down at 10600: the gap of 600 is under 1000,
                // so no new press starts.
                if (currentTime - lastClickTime < 1000) {
                    return true
                }
                lastClickTime = currentTime
                pressing = true
                aniScale?.let { outView.startAnimation(it) }
                pressListener?.onPressStart()
                return true
            } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                if (null != aniScale) {
                    outView.clearAnimation()
                }
                // Limits onPressEnd to one call per accepted down; released is false for a cancel.
                if (pressing) {
                    pressing = false
                    pressListener?.onPressEnd(System.currentTimeMillis() - lastClickTime, event.action == MotionEvent.ACTION_UP)
                }
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                pressListener?.onMove()
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == GONE && null != aniScale) {
            outView.clearAnimation()
        }
    }

    interface OnPressListener {
        fun onPressStart()

        fun onMove()

        fun onPressEnd(pressTime: Long, released: Boolean)
    }

    companion object
}
