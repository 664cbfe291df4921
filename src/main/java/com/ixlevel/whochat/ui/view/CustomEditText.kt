/*
 * An edit text that rewrites the clipboard as plain text just before a context-menu paste. Text
 * pasted into it therefore arrives without styling spans.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.compose.runtime.internal.StabilityInferred
import com.blankj.utilcode.util.ClipboardUtils
import span.CustomTextSpan

@StabilityInferred(parameters = 0)
class CustomEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatEditText(context, attrs, defStyle) {

    private val spanTypes = arrayListOf(CustomTextSpan::class.java, BackgroundColorSpan::class.java, ForegroundColorSpan::class.java)

    override fun onTextContextMenuItem(id: Int): Boolean {
        // Only the paste action touches the clipboard. Every other menu action passes straight
        // through.
        if (id == android.R.id.paste) {
            clearClipboardSpans()
        }
        return super.onTextContextMenuItem(id)
    }

    /** Strips all spans from the clipboard text so that a paste inserts plain text. */
    fun clearClipboardSpans() {
        val clip = ClipboardUtils.getText() ?: return
        // A String is copied back unchanged, and a SpannableString loses its spans in place before
        // being copied. Any other text type, such as an immutable Spanned, is left on the
        // clipboard as it is.
        when (clip) {
            is String -> ClipboardUtils.copyText(clip)
            is SpannableString -> {
                val spannable = clip
                // Querying with Any matches spans of every type.
                spannable.getSpans(0, spannable.length, Any::class.java)
                    .forEach { span ->
                        spannable.removeSpan(span)
                    }
                ClipboardUtils.copyText(spannable)
            }

            else -> {}
        }
    }

    companion object
}
