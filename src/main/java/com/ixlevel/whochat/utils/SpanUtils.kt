/*
 * Builds styled TextView text: addTextSpan mixes plain text with mention names from a
 * position-keyed map, drawing the one matching selfText as a badge, while addClickableRanges wraps
 * ranges of a TextView's current text in ClickSpan spans that report the clicked range's index.
 */
package com.ixlevel.whochat.utils

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.ixlevel.whochat.imlib.util.buildSpannableString
import com.ixlevel.whochat.imlib.util.DslSpanBuilder
import app.res2.ColorRes

object SpanUtils {
    private val TAG = "SpanUtils"
    fun addTextSpan(
        textView: TextView,
        text: String,
        selfText: String?,
        atMap: MutableMap<Int, Pair<String, String>>,
        onSelfStyle: (DslSpanBuilder.() -> Unit)? = null,
        onOtherStyle: (DslSpanBuilder.() -> Unit)? = null
    ) {
        Log.d(TAG, " addTextSpan --- buildSpannableString : text = $text, atmap size = ${atMap.size}")
        // start marks the first character of text not yet emitted; keys should come in ascending
        // order, since a gap is copied only when a key lies beyond start.
        var start = 0

        val keys = atMap.keys.toMutableList()

        textView.buildSpannableString {
            for (i in keys) {
                val p = atMap[i]!!
                // Once start passes the last character, the remaining mentions are skipped.
                if (start > text.length - 1) break
                if (start < i) {
                    // A key past the end copies the rest of text, but the mention is still
                    // appended after it.
                    if (i > text.length - 1) {
                        this.addText(text.substring(start, text.length))
                    } else {
                        this.addText(text.substring(start, i))
                    }
                }
                // A mention matching selfText gets the badge style
                if (!selfText.isNullOrEmpty() && p.second == selfText) {
                    this.addText(p.first.trim()) {
                        if (onSelfStyle == null) {
                            textColor("#FFFFFF")
                            val badgePadding = TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                4f,
                                Resources.getSystem().displayMetrics
                            ).toInt()
                            this.setTagStyle("#6C3DD9", "#FFFFFF", badgePadding)
                        } else {
                            onSelfStyle.invoke(this)
                        }
                    }
                    // The badge name is trimmed and followed by a space, yet start below still
                    // advances by the untrimmed length.
                    this.addText(" ")
                } else {
                    this.addText(p.first) {
                        if (onOtherStyle == null) {
                            textColor("#6C3DD9")
                        } else {
                            onOtherStyle.invoke(this)
                        }
                    }
                }

                // Skips the mention's length in the source text, so in the example start becomes 3
                // + 4 = 7.
                start = i + p.first.length
            }

            if (start < text.length) {
                this.addText(text.substring(start, text.length))
            }
        }
    }

    class ClickSpan(
        private val clickBlock: (Int) -> Unit,
        private val index: Int, private val active: Boolean,
        private val textView: TextView
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            Log.d("Marlo"," click")
            clickBlock.invoke(index)
        }

        /**
         * The color follows the active flag, and the underline is always drawn.
         */
        override fun updateDrawState(ds: TextPaint) {
            if (active) {
                ds.color = textView.context.getColor(ColorRes.primary)
            } else {
                ds.color = textView.context.getColor(ColorRes.secondary)
            }
            ds.isUnderlineText = true
        }
    }



    /**
     * Each click reports the zero-based index of its range within ranges.
     */
    fun addClickableRanges(
        textView: TextView,
        ranges: List<IntRange>,
        active: Boolean,
        clickBlock: (Int) -> Unit
    ) {
        val sp = SpannableStringBuilder()
        // The spans are added to a copy of the current text, which keeps the existing content.
        sp.append(textView.text)
        ranges.forEachIndexed { index, intRange ->
            sp.setSpan(
                ClickSpan(clickBlock, index, active, textView),
                intRange.start,
                intRange.endInclusive,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        textView.text = sp
        // Without LinkMovementMethod the TextView does not pass touches on to ClickableSpan spans.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
