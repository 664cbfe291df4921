/*
 * Defers setup to lazyInit, which runs once per created view on the first resume while the
 * fragment is not hidden, and tells it whether state was restored.
 */
package ui.base

import android.os.Bundle
import android.util.Log

abstract class LazyFragment : KeyboardFragment() {
    private var lazyInitDone = false
    private var restoredState = false
    private val logTag: String = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null)
            // This is true whenever any state was saved before, because onSaveInstanceState always
            // writes true.
            restoredState = savedInstanceState.getBoolean("isRestore")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag makes a later view run lazyInit again on its next resume.
        lazyInitDone = false
    }

    override fun onResume() {
        super.onResume()
        // A fragment that is hidden at resume skips lazyInit until a later resume happens while it
        // is shown.
        if (!lazyInitDone && !isHidden) {
            lazyInit(restoredState)
            Log.d(logTag, "lazyInit:!!!!!!! [$restoredState]")
            lazyInitDone = true
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isRestore", true)
    }

    /**
     * Runs on the first resume of each created view while the fragment isn't hidden.
     */
    abstract fun lazyInit(restored: Boolean)
}
