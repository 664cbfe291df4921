package com.dylanc.longan

import android.view.View
import androidx.annotation.IdRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.properties.ReadOnlyProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Time of the last click on the view.
 */
internal var View.lastClickTime by viewTagDelegate<Long?>(R.id.lastClickTime)

/**
 * Root window insets compat.
 */
val View.rootWindowInsetsCompat: WindowInsetsCompat?
  get() = ViewCompat.getRootWindowInsets(this)

/**
 * Window insets controller compat.
 */
val View.windowInsetsControllerCompat: WindowInsetsControllerCompat? by lazyViewTagDelegate(R.id.windowInsetsControllerCompat) { view ->
  ViewCompat.getWindowInsetsController(view)
}

/**
 * A Tag delegate to build a view tag property.
 */
private fun <V> viewTagDelegate(@IdRes id: Int) = object : ReadWriteProperty<View, V> {

  // Returns null while no tag is set. A tag of another type under this id fails only where the
  // value is used.
  override fun getValue(thisRef: View, property: KProperty<*>): V {
    @Suppress("UNCHECKED_CAST")
    return thisRef.getTag(id) as V
  }

  override fun setValue(thisRef: View, property: KProperty<*>, value: V) {
    // Setting null clears the tag.
    thisRef.setTag(id, value)
  }

}

/**
 * A Tag delegate for lazy initialization to build a view tag property.
 */
private fun <V> lazyViewTagDelegate(@IdRes id: Int, block: (View) -> V) =
  ReadOnlyProperty<View, V> { thisRef, _ ->
    if (thisRef.getTag(id) == null) {
      // A null result is not cached, so block runs again on the next read.
      thisRef.setTag(id, block(thisRef))
    }
    @Suppress("UNCHECKED_CAST")
    thisRef.getTag(id) as V
  }
