/*
 * Stacks two children vertically: a first child from XML fills the group, and a second view, built
 * by reflection from a class name given in an XML attribute, is placed just below the group's
 * bottom edge. The reflected view is added once inflation finishes, so it always comes after the
 * XML child. During measuring, its height is capped at 300dp while the group keeps the size from
 * its specs. Layout then puts it outside the group's own bounds.
 */
package com.ixlevel.whochat.imkit.widget.view.ime

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import app.res2.MarksViewStyleable

@StabilityInferred(parameters = 0)
class ImeAnimateViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Read from the viewClassName attribute; when it is absent, createView throws and
     * imeFuncLayout stays null.
     */
    private var viewClassName: String? = null

    init {
        // getString must run before recycle, which hands the TypedArray back for reuse.
        context.obtainStyledAttributes(attrs, MarksViewStyleable.ImeAnimateViewGroup).also {
            viewClassName = it.getString(MarksViewStyleable.ImeAnimateViewGroup_viewClassName)
            it.recycle()
        }
    }

    /**
     * 300dp in pixels, e.g. density 2.75 gives 825 px; only used as the AT_MOST cap for the
     * reflected view's height.
     */
    private val imeHeight = (300 * context.resources.displayMetrics.density).toInt()

    /**
     * Null when reflection failed; only this class assigns it.
     */
    var imeFuncLayout: View? = null
        private set

    @Throws(Exception::class)
    private fun createView(className: String?): View {
        if (className.isNullOrEmpty()) {
            throw IllegalArgumentException("viewBClass cannot be null or empty")
        }
        try {
            val viewBClass = Class.forName(className)
            val constructor = viewBClass.getConstructor(Context::class.java)
            return constructor.newInstance(context) as View
        } catch (e: Exception) {
            throw RuntimeException("Could not create ViewB with class name $className", e)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        Log.d("zzz", "ImeAnimateViewGroup - onFinishInflate")
        // Failures are printed and swallowed, so a bad class name leaves the group with just its
        // XML child.
        imeFuncLayout = runCatching {
            createView(viewClassName)
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()?.also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val startTime = System.currentTimeMillis()
        // Index 0 is the XML child, since the reflected view is appended after it.
        val child = getChildAt(0)
        Log.d("zzz", "ImeAnimateViewGroup - onLayout - left:$l. top:$t. right:$r. bottom:$b. measuredWidth:$measuredWidth. measuredHeight:$measuredHeight.")
        child.layout(
            0, 0,
            measuredWidth, measuredHeight
        )
        // 摆放 ViewB，使其紧贴 ViewA 底部
        imeFuncLayout?.also {
            // Starts at the group's bottom, e.g. a 1920 px group and an 825 px panel place the
            // panel at 1920..2745.
            it.layout(
                0, measuredHeight,
                measuredWidth, measuredHeight + it.measuredHeight
            )
        }
        Log.d("zzz", "ImeAnimateViewGroup - onLayout:${System.currentTimeMillis() - startTime}")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val startTime = System.currentTimeMillis()
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // measure ViewA
        val child = getChildAt(0)
        measureChild(child, widthMeasureSpec, heightMeasureSpec)
        Log.d("zzz", "ImeAnimateViewGroup - onMeasure - 1:${System.currentTimeMillis() - startTime}")

        // measure ViewB
        imeFuncLayout?.also {
            // AT_MOST lets a WRAP_CONTENT panel be shorter than imeHeight but never taller.
            val heightSpecB = MeasureSpec.makeMeasureSpec(imeHeight, MeasureSpec.AT_MOST)
            measureChild(it, widthMeasureSpec, heightSpecB)
            Log.d("zzz", "ImeAnimateViewGroup - onMeasure - viewImeFuncLayout.height:${it.measuredHeight}")
        }

        // Spec sizes are used whatever their mode, so the panel's height never enlarges the group.
        setMeasuredDimension(widthSize, heightSize)
        Log.d("zzz", "ImeAnimateViewGroup - onMeasure - total:${System.currentTimeMillis() - startTime}")
    }
}
