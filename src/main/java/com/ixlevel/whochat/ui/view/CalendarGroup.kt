/*
 * A RecyclerView subclass with no behaviour of its own. Its two constructors let it be built from
 * code or inflated from XML with attributes.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView

@StabilityInferred(parameters = 0)
class CalendarGroup : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
