/*
 * View visibility helpers that write visibility only when it differs from the target.
 */
package com.garbetra.base.utils

import android.view.View

fun View.gone() {
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View.visible() {
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun viewsGone(vararg views: View) {
    views.forEach {
        it.gone()
    }
}
