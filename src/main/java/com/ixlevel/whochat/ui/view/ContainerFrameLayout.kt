/*
 * A horizontal row that fills a FrameLayout parent. It is inflated from a layout holding an icon
 * and a label and configured from the TypedArray passed in with a RegisterInputLayout. The
 * showIcon attribute sets the icon's visibility and the label attribute sets the text. When no
 * label is given, both views are removed from layout. The TypedArray is only read here, and
 * recycling it is left to the caller.
 */
package com.ixlevel.whochat.ui.view

import android.content.res.TypedArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.compose.runtime.internal.StabilityInferred
import app.extensions.setGone
import app.res2.LayoutIds
import app.res2.MarksViewStyleable
import app.res2.ResourceIds

@StabilityInferred(parameters = 0)
class ContainerFrameLayout(
    textInputLayout: RegisterInputLayout, a: TypedArray
) : LinearLayoutCompat(textInputLayout.context) {

    private var iconVisible: Boolean
    private var label: String?

    private val iconView: TextView
    private val labelView: TextView

    init {
        visibility = View.VISIBLE
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // With attachToRoot true, the inflated children become children of this row, which is
        // where findViewById looks for them.
        LayoutInflater.from(context).inflate(LayoutIds.containerFrameLayout, this, true)
        iconView = findViewById(ResourceIds.icon)
        labelView = findViewById(ResourceIds.label)
        iconVisible = a.getBoolean(MarksViewStyleable.showIcon, false)
        label = a.getString(MarksViewStyleable.label)
        // INVISIBLE keeps the icon's space, so the label stays in the same place whether the icon
        // shows or not.
        iconView.visibility = when (iconVisible) {
            true -> VISIBLE
            else -> INVISIBLE
        }
        label?.let { labelView.text = it }
        // A missing or empty label overrides showIcon. For example, showIcon true with label ""
        // still leaves both views gone.
        if (label.isNullOrEmpty()) {
            iconView.setGone()
            labelView.setGone()
        }
    }
}
