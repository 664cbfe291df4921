/*
 * Defines a small builder DSL for styled TextView text. buildSpannableString runs the caller's
 * block on a DslSpannableStringBuilderImpl bound to the TextView and sets what it builds as the
 * view's text. Each addText piece may carry a block that runs on a DslSpanBuilder. In
 * DslSpanBuilderImpl each setter stores one span in its own field, so a later call of the same
 * kind replaces the earlier one for that piece.
 */
package com.ixlevel.whochat.imlib.util

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.ixlevel.whochat.utils.stringspan.RadiusBackgroundSpan

/** Builds a TextView's text piece by piece; each piece may carry its own style. */
interface DslSpannableStringBuilder {
    /**
     * A null method leaves the piece without any style block.
     */
    fun addText(text: String, method: (DslSpanBuilder.() -> Unit)? = null)
}

/** The style of one piece of text. */
interface DslSpanBuilder {
    fun textColor(color: String)

    /**
     * With dip true the size is taken as dp, otherwise as pixels.
     */
    fun setTextSize(size: Int, dip: Boolean)

    fun onClick(action: () -> Unit)

    /** A rounded tag behind the text: colours, text size, paddings and corner in px, then the gap after it. */
    fun setTagStyle(textColor: Int, backgroundColor: Int, textSize: Float, paddingVertical: Int, paddingHorizontal: Int, radius: Float, marginEnd: Float)

    /**
     * Both strings go through Color.parseColor, which throws IllegalArgumentException on a colour
     * it cannot parse. The text size is passed as 0, the vertical padding and the gap are 0, and
     * the corner radius equals the padding.
     */
    fun setTagStyle(backgroundColor: String, textColor: String, padding: Int)

    /** The tag that marks a question's type. */
    fun tagStyle(context: Context)
}

class DslSpanBuilderImpl : DslSpanBuilder {
    var onClickSpan: ClickableSpan? = null
    var useUnderLine = false
    var foregroundColorSpan: ForegroundColorSpan? = null
    var backgroundColorSpan: BackgroundColorSpan? = null
    var roundedBackgroundColorSpan: RadiusBackgroundSpan? = null
    var textSizeSpan: AbsoluteSizeSpan? = null

    override fun textColor(color: String) {
        // Throws IllegalArgumentException if the string is not a colour Color.parseColor accepts.
        foregroundColorSpan = ForegroundColorSpan(Color.parseColor(color))
    }

    override fun setTextSize(size: Int, dip: Boolean) {
        textSizeSpan = AbsoluteSizeSpan(size, dip)
    }

    override fun onClick(action: () -> Unit) {
        // The piece keeps the colour given by textColor, not the link colour.
        val color = foregroundColorSpan?.foregroundColor
        onClickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) = action()

            override fun updateDrawState(ds: TextPaint) {
                // The base ClickableSpan sets the link colour and an underline, and the next two
                // lines override both.
                super.updateDrawState(ds)
                if (color != null) ds.color = color
                ds.isUnderlineText = useUnderLine
            }
        }
    }

    override fun setTagStyle(textColor: Int, backgroundColor: Int, textSize: Float, paddingVertical: Int, paddingHorizontal: Int, radius: Float, marginEnd: Float) {
        roundedBackgroundColorSpan = RadiusBackgroundSpan(backgroundColor, textColor, textSize, paddingVertical, paddingHorizontal, radius, marginEnd)
    }

    override fun setTagStyle(backgroundColor: String, textColor: String, padding: Int) {
        roundedBackgroundColorSpan = RadiusBackgroundSpan(Color.parseColor(backgroundColor), Color.parseColor(textColor), 0f, 0, padding, padding.toFloat(), 0f)
    }

    /**
     * The sizes scale with screen density. At density 3, for example, the text size is 36px, the
     * vertical padding 6, the horizontal padding 12, and the radius and gap 12 each. The paddings
     * are truncated to Int, so at density 2.75 the vertical padding is 5.
     */
    override fun tagStyle(context: Context) {
        val density = context.resources.displayMetrics.density
        setTagStyle(Color.parseColor("#6C3DD9"), Color.parseColor("#EEE8FB"), 12 * density, (2 * density).toInt(), (4 * density).toInt(), 4 * density, 4 * density)
    }
}

fun TextView.buildSpannableString(init: DslSpannableStringBuilder.() -> Unit) {
    text = DslSpannableStringBuilderImpl(this).apply(init).build()
}
