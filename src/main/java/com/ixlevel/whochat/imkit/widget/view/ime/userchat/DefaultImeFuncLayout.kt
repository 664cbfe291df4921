/*
 * A placeholder implementation of ImeFuncViewController that shows no panels. It ignores panel and
 * height changes, and it supplies itself as the wrapper view.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.userchat

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ixlevel.whochat.imkit.widget.view.ime.ImePanelType
import com.ixlevel.whochat.imkit.widget.view.ime.ImeFuncViewController
class DefaultImeFuncLayout : FrameLayout, ImeFuncViewController {

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onFuncPanelChanged(newPanelType: ImePanelType) {

    }

    override fun onPanelHeightChanged(height: Float) {

    }

    override fun getWrapperView(): View = this
}
