/*
 * Visibility setters that write visibility only when it would change, applied to one view, to all
 * children of a group, or to a vararg list of views.
 */
package app.extensions

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children

fun View.setGone() {
  if (visibility != View.GONE) {
    visibility = View.GONE
  }
}

fun ViewGroup.setChildrenGone() {
  children.forEach { it.setGone() }
}

fun View.setInvisible() {
  if (visibility != View.INVISIBLE) {
    visibility = View.INVISIBLE
  }
}

fun setAllGone(vararg views: View) {
  views.forEach { it.setGone() }
}

fun View.setVisible() {
  if (visibility != View.VISIBLE) {
    visibility = View.VISIBLE
  }
}
