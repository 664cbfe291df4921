/*
 * Builds one SpannableStringBuilder by appending text pieces one at a time and styling each piece
 * with the spans its DSL block set on a fresh DslSpanBuilderImpl. lastIndex tracks the end of the
 * appended text, so each span covers exactly its own piece. When a piece has a click span, the
 * TextView gets a LinkMovementMethod if it has none, so clicks reach the span. build returns the
 * same builder object, so later addText calls still change it.
 */
package com.ixlevel.whochat.imlib.util

import android.text.Spannable
import android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.ixlevel.whochat.utils.stringspan.RadiusBackgroundSpan
import java.lang.ref.WeakReference

class DslSpannableStringBuilderImpl(textView: TextView) : DslSpannableStringBuilder {
    private val builder = SpannableStringBuilder()
    /**
     * Held weakly so this builder does not keep the view alive; if the view has been collected,
     * setting the movement method is skipped.
     */
    private var textView : WeakReference<TextView> = WeakReference(textView)

    /**
     * Running length of all appended text; for example, after "ab" then "cde", the second piece's
     * spans cover 2 to 5.
     */
    var lastIndex = 0

    override fun addText(text: String, method: (DslSpanBuilder.() -> Unit)?) {
        val start = lastIndex
        builder.append(text)
        lastIndex += text.length

        val impl = DslSpanBuilderImpl()
        method?.invoke(impl)
        impl.onClickSpan?.let {span->
            setMovementMethodIfNeed()
            builder.setSpan(
                span,
                start,
                lastIndex,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // A NoUnderlineSpan is added only when useUnderLine is false, and it uses
        // SPAN_INCLUSIVE_EXCLUSIVE, unlike the other spans.
        if (!impl.useUnderLine) {
            val  noUnderlineSpan = NoUnderlineSpan()
            builder.setSpan(noUnderlineSpan, start, lastIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        impl.foregroundColorSpan?.let {span->
            builder.setSpan(
                span,
                start,
                lastIndex,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        impl.backgroundColorSpan?.let {span->
            builder.setSpan(
                span,
                start,
                lastIndex,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        impl.textSizeSpan?.let { span ->
            builder.setSpan(span, start, lastIndex, SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        impl.roundedBackgroundColorSpan?.let {span->
            builder.setSpan(
                span,
                start,
                lastIndex,
                SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun setMovementMethodIfNeed() {
        textView.get()?.let {tv->
            if (tv.movementMethod == null) {
                tv.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    fun build() : SpannableStringBuilder {
        return builder
    }
}
