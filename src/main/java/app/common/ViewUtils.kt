/*
 * Small Kotlin helpers for numeric bounds, views and the current activity, each written to return
 * a fallback value instead of throwing where a lookup can fail.
 */
package app.common

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.lifecycle.ActivityTracker

/**
 * For example, clamp(5, 0, 3) returns 3 and clamp(-1, 0, 3) returns 0.
 */
fun clamp(value:Float , min:Float , max:Float): Float {
    return when {
        value < min -> min
        value > max -> max
        else -> value
    }
}

val Activity.frameLayout: FrameLayout?
    get() = try {
        // The cast throws, and so yields null, when the decor view is not a FrameLayout.
        this.window.decorView as FrameLayout
    } catch (e : Exception) {
        null
    }

val MotionEvent.pointerId: Int
    get() = try {
        // Returns -1 when the lookup throws.
        this.getPointerId(this.actionIndex)
    } catch (e : Exception) {
        -1
    }

val currentActivity : Activity?
    get() {
        return ActivityTracker.getActivity()
    }


fun ViewGroup.attachView(view: View?, layoutParams: ViewGroup.LayoutParams? = null) {
    view ?: return
    if (view.parent == this) return
    (view.parent as? ViewGroup)?.removeView(view)
    if(layoutParams == null){
        addView(view)
    }else {
        addView(view, layoutParams)
    }
}

fun View.setVisible(visible:Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}


fun divide(totalLength: Float,countSize:Int):Float{
    // This is float division, so a zero count gives Infinity, or NaN for 0/0, rather than
    // throwing.
    return totalLength / countSize
}
