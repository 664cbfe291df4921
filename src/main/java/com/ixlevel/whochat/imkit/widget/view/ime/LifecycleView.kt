/*
 * A FrameLayout that is its own LifecycleOwner, with state tied to window attachment: CREATED on
 * construction, STARTED on attach, DESTROYED on detach. It never reaches RESUMED.
 */
package com.ixlevel.whochat.imkit.widget.view.ime

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

@StabilityInferred(parameters = 0)
open class LifecycleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner {

    private lateinit var lifecycleRegistry: LifecycleRegistry

    init {
        // Built in init, so lifecycle is usable before the view is attached.
        initLifecycleRegistry()
    }

    private fun initLifecycleRegistry() {
        lifecycleRegistry = LifecycleRegistry(this)
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Set after super runs, so children see the detach before observers see DESTROYED.
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
