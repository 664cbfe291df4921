package com.ixlevel.whochat.ui.view.preview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import callback.AlphaCallback
import com.github.chrisbanes.photoview.PhotoView
import kotlin.math.abs

/**
 * A full-screen picture that can be dragged down to close: while it is dragged it follows the
 * finger and its screen fades with the distance; let go past a quarter of its height it asks the
 * screen to close, else it springs back.
 */
class PreviewImage(context: Context, attrs: AttributeSet?) : PhotoView(context, attrs) {
    private var alphaCallback: AlphaCallback? = null
    private var downY = 0f

    fun setAlphaCallback(callback: AlphaCallback?) {
        alphaCallback = callback
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.rawY
            MotionEvent.ACTION_MOVE -> {
                val dy = event.rawY - downY
                translationY = dy
                alphaCallback?.onAlphaChanged(1f - (abs(dy) / height.coerceAtLeast(1)).coerceAtMost(1f))
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (abs(event.rawY - downY) > height / 4f) {
                    alphaCallback?.onBackRequested()
                } else {
                    translationY = 0f
                    alphaCallback?.onAlphaChanged(1f)
                    if (abs(event.rawY - downY) < 1f) performClick()
                }
            }
        }
        return true
    }
}
