/*
 * Gives each view a main-thread coroutine scope that is cached in a view tag and cancelled when
 * the view detaches from its window.
 */
package app.extensions

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

// Tag key under which the view's coroutine scope is stored
private const val viewScopeKey = 419369615

fun View.getViewScope(): CoroutineScope {
  // SupervisorJob keeps one failed child from cancelling its siblings, and repeat calls reuse the
  // scope already stored in the tag.
  return getTag(viewScopeKey) as? CoroutineScope ?: CoroutineScope(SupervisorJob() + Dispatchers.Main)
      .also { scope ->
        setTag(viewScopeKey, scope)
        addOnAttachStateChangeListener(
            object : View.OnAttachStateChangeListener {
              override fun onViewAttachedToWindow(v: View) = Unit

              override fun onViewDetachedFromWindow(v: View) {
                scope.cancel()
                // Clearing the tag lets a later call build a fresh scope after the view is
                // reattached.
                setTag(viewScopeKey, null)
                v.removeOnAttachStateChangeListener(this)
              }
            })
      }
}
