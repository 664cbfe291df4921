/*
 * View extensions that keep a CoroutineScope on the view as a tag, so repeated calls on the same
 * view return the same scope. Two scopes are cancelled automatically when the view detaches from
 * its window. The recycler scope is only cancelled by an explicit call to cancelScopeOnRecycler.
 */
package com.garbetra.base.utils

import android.view.View

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * 协程Scoope 扩张
 * 每次调用View.getViewScope()获取scoope
 * 在View detach时候都会cancel scoope
 */
fun View.getViewScope(): CoroutineScope {
    // The tag works as a cache, so a second call returns the stored scope without creating a new
    // one.
    var scope = getTag(419369615) as? CoroutineScope
    if (scope == null) {
        // SupervisorJob stops one failed child from cancelling its siblings, and IO keeps the work
        // off the main thread.
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        this.setTag(419369615, scope)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            // Cancels, clears the tag and removes this listener, so a call after reattaching
            // builds a fresh scope. A view that never attaches is never cancelled here.
            override fun onViewDetachedFromWindow(v: View) {
                scope?.cancel()
                setTag(419369615, null)
                removeOnAttachStateChangeListener(this)
            }

        })
    }
    return scope as CoroutineScope
}

/**
 * Same as getViewScope but under its own tag key, so the two scopes are independent and cancel
 * separately.
 */
fun View.getCoroutineScope(): CoroutineScope {
    var scope = getTag(1612078716) as? CoroutineScope
    if (scope == null) {
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        this.setTag(1612078716, scope)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                scope?.cancel()
                setTag(1612078716, null)
                removeOnAttachStateChangeListener(this)
            }

        })
    }
    return scope as CoroutineScope
}


/**
 * Adds no detach listener, so the scope lives until cancelScopeOnRecycler is called.
 */
fun View.getScopeOnRecycler(): CoroutineScope {
    var scope = getTag(703022258) as? CoroutineScope
    if (scope == null) {
        scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        this.setTag(703022258, scope)
    }
    return scope
}

fun View.cancelScopeOnRecycler() {
    // When no scope is stored, this creates one just to cancel it, and the tag ends up null either
    // way.
    getScopeOnRecycler().cancel()
    setTag(703022258, null)
}
