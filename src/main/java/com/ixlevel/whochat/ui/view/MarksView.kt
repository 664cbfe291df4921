/*
 * Shows an integer score as large text followed by a fixed suffix in smaller text inside one
 * TextView. Both sizes come from optional XML attributes, falling back to defaults computed by
 * dp2pxFloat from 22 and 12. The large size is set on the view once at construction. setMarks then
 * rebuilds the whole text on each call, so only the suffix span carries the small size.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ixlevel.whochat.imlib.util.buildSpannableString
import app.databinding.RelativeTextBinding
import app.res2.MarksViewStyleable
import app.extensions.dp2pxFloat
class MarksView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private var binding = RelativeTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * These fallbacks are used when no AttributeSet is given or when it lacks the attribute.
     */
    private val defaultLargeTextSize = context.dp2pxFloat(22f)
    private val defaultSmallTextSize = context.dp2pxFloat(12f)

    private var largeTextSize = defaultLargeTextSize
    private var smallTextSize = defaultSmallTextSize

    init {
        if (attributeSet != null) {
            val typedArray = context.obtainStyledAttributes(
                attributeSet, MarksViewStyleable.attrs
            )
            largeTextSize = typedArray.getDimension(
                MarksViewStyleable.largeTextSize, defaultLargeTextSize
            )
            smallTextSize = typedArray.getDimension(
                MarksViewStyleable.smallTextSize, defaultSmallTextSize
            )
            typedArray.recycle()
        }
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize)
    }

    fun setMarks(marks: Int) {
        binding.textView.buildSpannableString {
            addText(marks.toString())
            // Only this span is shrunk. The number keeps the view's large size set in init.
            addText("分") {
                setTextSize(smallTextSize.toInt(), false)
            }
        }
    }
}
