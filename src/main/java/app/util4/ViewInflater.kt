/*
 * Hands out views for a layout id, preferring pooled ones from a ViewPool and otherwise creating
 * one through the shared ViewFactory. When a pooled view is taken, ensureViews tops the pool back
 * up to preloadCount (five through inflate) by calling bindView once per missing view. Any view
 * passed to that bind's onChildClick callback is released into the pool under its layout id.
 */
package app.util4

import android.util.Log
import android.view.View
import android.view.ViewGroup

class ViewInflater {
    private var viewPool: ViewPool = ViewPool()
    private val inflater: ViewFactory = ViewInflaterHolder.instance

    companion object {
        private val MAX_POOL_SIZE = 8
        private val DEFAULT_PREFETCH = 5
    }

    fun inflate(parent: ViewGroup, layoutId: Int): View {
        return obtainView(parent, layoutId, DEFAULT_PREFETCH)
    }

    /**
     * A cache miss only creates the view; it does not refill the pool.
     */
    fun obtainView(parent: ViewGroup, layoutId: Int, preloadCount: Int): View {
        val view = viewPool.acquireView(layoutId)
        if(view != null) {
            ensureViews(parent, layoutId, preloadCount)
            Log.d("InflaterHelper", "getView from cache : ${System.currentTimeMillis()}")
            return view
        }
        Log.d("InflaterHelper", "getView from main inflate : ${System.currentTimeMillis()}")
        return inflater.createView(parent, layoutId)
    }

    private fun inflateIntoPool(group: ViewGroup, layoutId: Int) {
        inflater.bindView(group, layoutId, object: OnViewClickListener {

            override fun onChildClick(layoutId: Int, view: View) {
                viewPool.release(layoutId, view)
            }
        })
    }

    fun prefetchViews(parent: ViewGroup, layoutId: Int, preloadCount: Int) {
        prefetchViewsLimited(parent, layoutId, preloadCount, maxLimit = 0)
    }

    fun prefetchViewsLimited(parent: ViewGroup, layoutId: Int, preloadCount: Int, maxLimit: Int) {
        val size = viewPool.countAvailable(layoutId)
        if(size >= preloadCount) return

        // A maxLimit above zero caps a single refill. With pool 1, preload 5 and limit 2, it
        // inflates 2 rather than 4, while prefetchViews passes 0 for no cap.
        val inflateCount = if (maxLimit > 0) {
            minOf(maxLimit, preloadCount - size)
        } else {
            preloadCount - size
        }

        repeat(inflateCount) { inflateIntoPool(parent, layoutId) }
    }

    fun ensureViews(parent: ViewGroup, layoutId: Int, preloadCount: Int) {
        prefetchViews(parent, layoutId, preloadCount)
    }

}
