/*
 * View helpers for selection state, the soft keyboard, tag search, click throttling and an endless
 * spin animation. startRotation stores its ObjectAnimator as a view tag so that cancelRotation and
 * stopRotation can later find and cancel it. Without a stored animator, those two only reset the
 * rotation and cancel the view's ViewPropertyAnimator.
 */
package app.util4

import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.InputMethodManager
import app.extensions.setGone
import app.extensions.setVisible
fun View.deselect() {
    if (isSelected) isSelected = false
}

fun View.hideKeyboard() {
    try {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(this.windowToken, 0)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Depth-first search that checks this view, then each child in order, and returns the first match;
 * tags are compared with equals.
 */
fun View.findViewByTag(key: Int, tag: Any): View? {
    val hasTag = getTag(key)?.let { viewTag -> viewTag == tag } == true
    if (hasTag) return this

    return when(this) {
        is ViewGroup -> findChildByTag(key, tag)
        else -> matchViewByTag(key, tag)
    }
}

private fun View.matchViewByTag(key: Int, value: Any): View? {
    val hasTag = getTag(key)?.let { tag -> tag == value } == true
    return if(hasTag) this else null
}

private fun ViewGroup.findChildByTag(key: Int, value: Any): View? {
    for (index in 0 until childCount) {
        val child = getChildAt(index)
        val view = child.findViewByTag(key, value)
        if (view != null) return view
    }
    return null
}

fun View.stopRotation() {
    setGone()
    cancelRotation()
}

fun View.cancelRotation() {
    rotation = 0f
    val anim = animate()
    anim.cancel()
    // Key under which startRotation stores its animator
    val tag = -1300769847
    val animator = getTag(tag) as? ObjectAnimator ?: return
    animator.cancel()
}

fun View.showKeyboard() {
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, 0)
}

fun View.select() {
    if (!isSelected) isSelected = true
}

/**
 * lastClickTime is captured per call, so each listener throttles on its own. A click within
 * interval ms of the last accepted one is dropped. For example, with interval 1000, clicks at t,
 * t+400 and t+1100 ms run only the first and the last.
 */
fun View.setThrottledClickListener(
    interval: Long = 1000,
    action: (View) -> Unit
){
    var lastClickTime = 0L
    setOnClickListener { view ->
        if (SystemClock.elapsedRealtime() - lastClickTime >= interval){
            action(view)
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }

}


fun View.startRotation() {
    setVisible()
    val animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f).apply {
        duration = 1000
        interpolator = LinearInterpolator()
        repeatCount = ObjectAnimator.INFINITE
        repeatMode = ObjectAnimator.RESTART
    }
    animator.start()
    val tag = -1300769847
    setTag(tag, animator)
}
