/*
 * A vertical input row that moves every child added to it into an inner container and shows a
 * lazily built indicator area below that. The indicator area holds an optional divider line and an
 * optional error text. Styled attributes read once in init set the divider colour and height, the
 * error text, and whether the divider or the error start out visible. showError turns the divider
 * to the error colour and shows the text. resetErrorState hides the text, restores the normal
 * colour and hides the divider unless keepDivider is set.
 */
package com.ixlevel.whochat.ui.view

import util.DensityUtils
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import app.extensions.setGone
import app.extensions.setVisible
import com.ixlevel.whochat.R

class RegisterInputLayout @JvmOverloads constructor(
    context: Context,
    attributes: AttributeSet?,
    defStyle: Int = 0
) : LinearLayoutCompat(context, attributes, defStyle) {

    /**
     * Receives every child that lacks the "root" tag; it is built in init before addView can route
     * anything to it.
     */
    private var container: ContainerFrameLayout? = null
    private var divider: View? = null
    private var errorView: TextView? = null

    private var horizontalMargin = 0
    private var spareInt = 0
    private val dp16 by lazy { DensityUtils.dpToPxInt(context, 16) }
    private val dp8 by lazy { DensityUtils.dpToPxInt(context, 8) }
    /**
     * Created on first use by createDivider or setErrorEnabled. Its "root" tag makes it attach
     * directly to this layout, after the container.
     */
    private val indicatorArea by lazy {
        LinearLayoutCompat(context).apply {
            tag = "root"
            orientation = VERTICAL }.also { addView(it, -1, -2) }
    }
    private var keepDivider = false //始终保持分割线可见
    private var dividerColor = 0
    private var dividerHeight = 0f
    private var errorText: CharSequence? = null
    private var errorEnabled = false
    private var typeface: Typeface? = null

    init {
        orientation = VERTICAL
        setWillNotDraw(false)
        setAddStatesFromChildren(true)
        // The attribute values are copied into fields and the array is then recycled, so nothing
        // may read it after this block.
        context.obtainStyledAttributes(attributes, R.styleable.RegisterInputLayout, defStyle, 0).also {
            container = ContainerFrameLayout(this, it).apply {
                setAddStatesFromChildren(true)
                tag = "root"
            }
            keepDivider = it.getBoolean(R.styleable.RegisterInputLayout_keepDivider, false)
            dividerColor = it.getColor(R.styleable.RegisterInputLayout_dividerColor, 0)
            // The default is 0.5dp in pixels. createDivider truncates it with toInt, so at density
            // 3 the 1.5f becomes a 1-pixel line.
            dividerHeight =
                it.getDimension(R.styleable.RegisterInputLayout_dividerHeight, DensityUtils.dpToPx(context, 0.5f))
            errorText = it.getString(R.styleable.RegisterInputLayout_errorText)
            errorEnabled = it.getBoolean(R.styleable.RegisterInputLayout_errorEnabled, false)
            horizontalMargin = 0
            spareInt = 0
            it.recycle()
        }

        ViewCompat.setImportantForAccessibility(this, IMPORTANT_FOR_ACCESSIBILITY_NO)
        ViewCompat.setImportantForAutofill(this, IMPORTANT_FOR_AUTOFILL_YES)

        // The container carries the "root" tag, so this call reaches the parent's addView instead
        // of routing the container into itself.
        addView(container!!)
        if (keepDivider) createDivider()
        if (errorEnabled) setErrorEnabled(true)
    }

    fun resetErrorState() {
        setErrorEnabled(false)
        divider?.setBackgroundColor(dividerColor)
        if (!keepDivider) hideDivider()
    }

    /**
     * Children without the "root" tag, including views inflated from XML, go into the container.
     * The index is dropped there, so they are appended in call order.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child.tag == "root") {
            super.addView(child, index, params)
        } else {
            // All views are added as children of FrameLayout
            container?.addView(child, params)
        }
    }

    fun hideDivider() {
        divider?.setGone()
    }

    /**
     * createDivider builds the divider if it is missing and makes it visible. The text is stored
     * before setErrorEnabled, so a newly created error view already shows it and the comparison
     * below skips a redundant setText.
     */
    fun showError(errorText: CharSequence) {
        if (divider == null) { createDivider() }
        divider?.setVisible()

        divider?.setBackgroundColor(ContextCompat.getColor(context, R.color.error_divider))

        this.errorText = errorText
        setErrorEnabled(true)
        if (errorView?.text != errorText) {
            errorView?.text = errorText
        }
    }

    fun createDivider() {
        if (divider == null) {
            divider = View(context).apply {
                layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dividerHeight.toInt()).apply {
                    setMargins(horizontalMargin, 0, horizontalMargin, 0)
                }
                setBackgroundColor(dividerColor)
            }
            // Index 0 keeps the divider above the error text even when the error view was added
            // first.
            indicatorArea.addView(divider!!, 0)
        }
        divider?.setVisible()
    }

    /**
     * The error view is built once, on the first enable. Later calls only toggle its visibility,
     * and disabling keeps the view and its text.
     */
    fun setErrorEnabled(enabled: Boolean) {
        this.errorEnabled = enabled
        if (enabled) {
            if (errorView == null) {
                errorView = AppCompatTextView(context).apply {
                    id = R.id.error_text
                    layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                        setMargins(horizontalMargin, dp8, horizontalMargin, dp8)
                    }
                    textAlignment = TEXT_ALIGNMENT_VIEW_START
                    if (this@RegisterInputLayout.typeface != null) setTypeface(
                        this@RegisterInputLayout.typeface
                    )
                    visibility = VISIBLE
                    text = errorText
                    setTextColor(ContextCompat.getColor(context, R.color.error_text))
                    textSize = 15f /*sp*/
                }
                indicatorArea.addView(errorView)
            } else {
                errorView?.setVisible()
            }
        } else {
            errorView?.setGone()
        }
    }

}
