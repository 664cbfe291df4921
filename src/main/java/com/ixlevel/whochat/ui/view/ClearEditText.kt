/*
 * A Material text field that uses its end compound drawable as a clear button, shown only while
 * the field is focused and holds text. At construction, the end drawable from XML or the style is
 * kept aside and removed. A text watcher and the view's own focus listener then call
 * refreshClearIcon to put it back or take it away. A touch released over the icon area empties the
 * text and calls onClearClickListener. The view must listen to its own focus, so any other focus
 * listener is stored and called after the icon update.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.textfield.TextInputEditText
import attrs.ThemeAttrIds

@StabilityInferred(parameters = 0)
class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrRes: AttributeSet? = null,
    defStyleAttr: Int = ThemeAttrIds.editTextStyle,
) : TextInputEditText(
    context, attrRes, defStyleAttr
), View.OnFocusChangeListener {
    /**
     * In the relative drawables array, the order is start, top, end, bottom, so index 2 is the end
     * slot.
     */
    private val endDrawableIndex = 2
    /**
     * This holds the icon while it is hidden. If it is null, the field has no clear button,
     * because touches are only checked when it is present.
     */
    private var clearDrawable: Drawable?
    private var externalFocusListener: OnFocusChangeListener? = null
    /**
     * onTouchEvent reads this flag to ignore taps on the area while the icon is hidden.
     */
    private var clearVisible = false
    var onClearClickListener: (() -> Unit)? = null
    var matched = false


    init {
        val compoundDrawables: Array<Drawable?> = compoundDrawablesRelative
        // The icon must be captured before the next call removes it from the end slot.
        clearDrawable = compoundDrawables[endDrawableIndex]
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            compoundDrawables[0],
            compoundDrawables[1],
            null,
            compoundDrawables[3]
        )
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val text: String? = s?.toString()
                val length: Int = text?.length ?: 0
                // Passes the current focus state, so the icon shows only on a focused field.
                refreshClearIcon(length, hasFocus())
            }
        })
        // Passing this view routes through the override below to the real listener, instead of
        // storing it as an external one.
        setOnFocusChangeListener(this)
    }

    private fun refreshClearIcon(length: Int, focused: Boolean) {
        // The current drawables are read again, so changes to the start, top or bottom slots made
        // since construction are kept.
        val compoundDrawables: Array<Drawable?> = compoundDrawablesRelative
        if (length > 0 && focused) {
            clearVisible = true
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                compoundDrawables[0],
                compoundDrawables[1],
                clearDrawable,
                compoundDrawables[3]
            )
        } else {
            clearVisible = false
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                compoundDrawables[0],
                compoundDrawables[1],
                null,
                compoundDrawables[3]
            )
        }
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        val length: Int = text?.length ?: 0
        this.refreshClearIcon(length, hasFocus)
        // A listener supplied from outside still receives every focus change, after the icon has
        // been updated.
        externalFocusListener?.onFocusChange(v, hasFocus)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (clearVisible && clearDrawable != null) {
            if (event?.action == MotionEvent.ACTION_UP) {
                // A release counts as a clear when x is within one icon width of the right
                // padding edge. E.g. width 1000, paddingRight 20, icon 48: x >= 932.
                val clickable = width - paddingRight - (clearDrawable?.bounds?.width() ?: 0)
                if (event.x >= clickable) {
                    // Emptying the text fires afterTextChanged with length 0, which hides the icon
                    // again.
                    setText("")
                    onClearClickListener?.invoke()
                }
            }

        }
        // The event always reaches the superclass, so cursor and focus handling still happen on a
        // clearing tap.
        return super.onTouchEvent(event)
    }

    override fun setOnFocusChangeListener(f: OnFocusChangeListener?) {
        // Only a ClearEditText becomes the real listener. Any other listener, null included,
        // replaces the stored external one.
        if (f is ClearEditText) {
            super.setOnFocusChangeListener(f)
        } else {
            externalFocusListener = f
        }
    }


}
