/*
 * A letter index that draws its letters in equal vertical cells and turns touch positions into the
 * same cells. setLetters replaces the list and clears the highlight. onTouchEvent maps the
 * finger's y to a cell and highlights that cell. The listener fires only when the cell changes.
 * Lifting the finger removes the highlight.
 */
package com.ixlevel.whochat.ui.view.sort

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * The letter index beside a sorted list: the letters stand top to bottom, and touching or dragging
 * over one reports its position and letter once each time the letter under the finger changes.
 */
class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var letters: List<String> = emptyList()
    /**
     * -1 means no letter is highlighted, and it stays -1 until a touch lands on a cell.
     */
    private var selected = -1
    private var listener: ((Int, String) -> Unit)? = null

    /** The index style the host asks for; kept for the host to read back. */
    var type: Int = 0
        private set

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11f, resources.displayMetrics)
    }

    fun setType(type: Int) {
        this.type = type
    }

    /**
     * Clearing the selection stops a new, shorter list from being drawn with a stale highlight
     * index.
     */
    fun setLetters(letters: List<String>) {
        this.letters = letters
        selected = -1
        invalidate()
    }

    fun setIndexLetters(letters: List<String>) = setLetters(letters)

    fun setIndexList(letters: List<String>) = setLetters(letters)

    fun setOnLetterChangedListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view is two text sizes wide plus padding. For example, 11sp at density 2 gives 22px
        // text and a 44px width before padding.
        val width = (paint.textSize * 2).toInt() + paddingLeft + paddingRight
        // Unlike the width, the height is taken from the parent's constraints.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        if (letters.isEmpty()) return
        // The cells share the height evenly. A 270px inner height with 27 letters gives 10px per
        // letter.
        val cell = (height - paddingTop - paddingBottom).toFloat() / letters.size
        val x = width / 2f
        letters.forEachIndexed { index, letter ->
            paint.color = if (index == selected) Color.rgb(0x1E, 0x88, 0xE5) else Color.DKGRAY
            // Lifts the baseline by half of ascent plus descent, so each glyph sits in the middle
            // of its cell.
            val y = paddingTop + cell * index + cell / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(letter, x, y, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no letters the view does not claim the gesture, so the touch can reach other views.
        if (letters.isEmpty()) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val cell = (height - paddingTop - paddingBottom).toFloat() / letters.size
                // For example, a touch at y 35 with paddingTop 5 and 10px cells gives index 3.
                // Touches above or below the letters clamp to the first or the last letter.
                val index = ((event.y - paddingTop) / cell).toInt().coerceIn(0, letters.size - 1)
                if (index != selected) {
                    selected = index
                    invalidate()
                    listener?.invoke(index, letters[index])
                }
            }
            // Releasing only clears the highlight. The listener is not called again.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selected = -1
                invalidate()
            }
        }
        // Every event is consumed, so this view keeps receiving the moves of a drag.
        return true
    }
}
