/*
 * Keeps recycled views per view type in SparseArray-backed lists of soft references, so the
 * garbage collector may reclaim pooled views. acquireView pops from the front and skips cleared
 * references, while release appends at the end, so views are reused oldest first. Looking up a
 * type creates its empty list on first use.
 */
package app.util4

import android.util.SparseArray
import android.view.View
import java.lang.ref.SoftReference
import java.util.LinkedList

class ViewPool {
    private val viewsByType = SparseArray<LinkedList<SoftReference<View>>>()

    fun acquireView(viewType: Int): View? {
        val pool = getPoolFor(viewType)
        return popView(pool)
    }

    private fun popView(pool: LinkedList<SoftReference<View>>): View? {
        if (pool.isEmpty()) {
            return null
        }

        val sr = pool.pop()
        return sr.get() ?: popView(pool)
    }

    private fun getPoolFor(viewType: Int): LinkedList<SoftReference<View>> {
        var pool = viewsByType[viewType]
        if (pool == null) {
            pool = LinkedList()
            viewsByType.put(viewType, pool)
        }
        return pool
    }

    /**
     * Also removes cleared references while it counts.
     */
    fun countAvailable(viewType: Int): Int {
        val pool = getPoolFor(viewType)
        val iterator = pool.iterator()
        var availableCount = 0

        while (iterator.hasNext()) {
            val sr = iterator.next()
            if (sr.get() != null) {
                availableCount++
            } else {
                iterator.remove()
            }
        }

        return availableCount
    }

    fun release(type: Int, view: View) {
        val pool = getPoolFor(type)
        pool.offer(SoftReference(view))
    }

}
