package com.ixlevel.whochat.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.material.tabs.TabLayout

/**
 * Check whether any of our tabs is not visible at all
 */
fun TabLayout.isShownDot() : Boolean {
    var allVisible = true
    for (index in 0 until tabCount) {
        val tab = getTabAt(index)
        if (tab != null) {
            if (!(tab.view as LinearLayout).getLocalVisibleRect(Rect())) {
                allVisible = false
            }
        }
    }
    // True when at least one tab has no visible part; with no tabs it is false.
    return !allVisible
}

/**
 * Function to find view within view hierarchy which contain given key -> value pair
 *
 * @param key Key to be used as a reference in a tree view hierarchy using "View.setTag()"
 * @param tag Tag value associated with the given key.
 *
 * @return If the key>tag pair is found, returns the first view in the hierarchy that holds the tag under the given key.
 * <br> Otherwise, return null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.findViewWithKeyTag(key : Int , tag: Any): T? {
    val view = getTag(key)
    if (view != null) {
        val v = view
        if (v == tag) {
            return this as T
        }
    }
    // Both branches read alike, but here this is smart-cast to ViewGroup, so the call resolves to
    // the ViewGroup overload and searches the children. The else branch only rechecks this view's
    // own tag.
    return if (this is ViewGroup) {
        findViewWithKeyTagTraversal(key, tag)
    } else {
        findViewWithKeyTagTraversal(key, tag)
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T : View> View.findViewWithKeyTagTraversal(key : Int, tag: Any): T? {
    val view = getTag(key)
    if (view != null) {
        val v = view
        if (v == tag) {
            return this as T?
        }
    }
    return null
}

private fun <T : View> ViewGroup.findViewWithKeyTagTraversal(key : Int, tag: Any): T? {
    for (i in 0 until childCount) {
        val v = getChildAt(i)
        // Each child checks its own tag before its descendants, so the first match in depth-first
        // order wins.
        val returnedView = v.findViewWithKeyTag<T>(key,tag)
        if (returnedView != null) {
            return returnedView
        }
    }
    return null
}
