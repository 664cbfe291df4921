// Stand-in for FloatingX's FxAppHelper (com.petterp.floatingx, not served here): the settings of an
// app-wide floating view, made with builder().
package com.petterp.floatingx.assist.helper

import android.app.Application
import android.view.View
import com.petterp.floatingx.assist.FxDisplayMode
import com.petterp.floatingx.assist.FxGravity
import com.petterp.floatingx.assist.FxScopeType

class FxAppHelper private constructor(
    val context: Application,
    val layoutView: View,
    val scopeType: FxScopeType,
    val gravity: FxGravity,
    val displayMode: FxDisplayMode,
    val tag: String,
) {
    class Builder {
        private var context: Application? = null
        private var layoutView: View? = null
        private var scopeType = FxScopeType.APP
        private var gravity = FxGravity.TOP_OR_CENTER
        private var displayMode = FxDisplayMode.ClickOnly
        private var enableLog = false
        private var enableEdgeAdsorption = true

        fun setContext(context: Application) = apply { this.context = context }
        fun setLayoutView(view: View) = apply { layoutView = view }
        fun setScopeType(type: FxScopeType) = apply { scopeType = type }
        fun setGravity(gravity: FxGravity) = apply { this.gravity = gravity }
        fun setDisplayMode(mode: FxDisplayMode) = apply { displayMode = mode }
        fun setEnableLog(enable: Boolean) = apply { enableLog = enable }
        fun setEnableEdgeAdsorption(enable: Boolean) = apply { enableEdgeAdsorption = enable }

        fun build() = FxAppHelper(
            checkNotNull(context) { "setContext() is required" },
            checkNotNull(layoutView) { "setLayoutView() is required" },
            scopeType, gravity, displayMode, FX_DEFAULT_TAG,
        )
    }

    companion object {
        const val FX_DEFAULT_TAG = "FX_DEFAULT_TAG"

        @JvmStatic
        fun builder() = Builder()
    }
}
