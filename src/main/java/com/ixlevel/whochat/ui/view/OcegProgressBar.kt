/*
 * Draws a progress indicator as either a ring or a horizontal line, depending on the style value.
 * The constructor reads colours, stroke width, padding, progress, maximum, style and an icon
 * resource from XML attributes and copies them into two stroke paints. onMeasure picks a default
 * size for each style and keeps the ring style square; onDraw then sends drawing to the circle or
 * the line method. setProgress is the only way to change state after construction, and it redraws
 * the view; when progress reaches the maximum, the ring style draws the optional icon over the
 * ring.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.ixlevel.whochat.R
import app.extensions.dp2px
import kotlin.math.min

@StabilityInferred(parameters = 0)
class OcegProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * ProgressBar的背景颜色
     */
    private var backgroundColor: Int = Color.WHITE

    /**
     * 当前进度的颜色
     */
    private var progressColor: Int = Color.GREEN

    /**
     * 圆环或者进度条自身宽度
     */
    private var strokeWidth: Float = 20f

    /**
     * 背景画笔
     */
    private val backgroundPaint: Paint = Paint().apply {
        color = backgroundColor
        isAntiAlias = true
        style = Paint.Style.STROKE
    }

    /**
     * 进度画笔
     */
    private val progressPaint: Paint = Paint().apply {
        color = progressColor
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = this@OcegProgressBar.strokeWidth
    }

    /**
     * padding
     */
    private var padding: Float = 0f

    /**
     * 当前进度
     */
    private var progress: Float = 0f

    /**
     * 总进度
     */
    private var maxProgress: Float = 100f

    /**
     * 进度条样式，支持圆形和线形两种样式
     */
    private var style: Int = 0

    /**
     * 进度达到总进度的时候，展示的图标
     */
    private var drawableResId: Int? = null

    /**
     * 对应的绘制图标
     */
    private var drawable: Drawable? = null

    init {
        context.obtainStyledAttributes(attrs, R.styleable.OcegProgressBar, 0, 0).apply {
            try {
                backgroundColor = getColor(R.styleable.OcegProgressBar_obgc, Color.WHITE)
                progressColor = getColor(R.styleable.OcegProgressBar_opc, Color.GREEN)
                strokeWidth = getDimension(R.styleable.OcegProgressBar_obw, 20f)
                padding = getDimension(R.styleable.OcegProgressBar_p, 0F)
                progress = getFloat(R.styleable.OcegProgressBar_o_progress, 0f)
                maxProgress = getFloat(R.styleable.OcegProgressBar_max, 100f)
                style = getInt(R.styleable.OcegProgressBar_o_style, 0)
                drawableResId = getResourceId(R.styleable.OcegProgressBar_dr, -1)
            } finally {
                recycle()
            }
        }

        // The paints were built in the field initialisers, which run before the attributes are
        // read, so the values read from XML must be copied into them here. The background paint
        // has no stroke width until this line sets it.
        backgroundPaint.color = backgroundColor
        backgroundPaint.strokeWidth = strokeWidth

        progressPaint.color = progressColor
        progressPaint.strokeWidth = strokeWidth

        // The resource id defaults to -1 when the attribute is absent; only a positive id loads a
        // drawable, so otherwise the icon stays null and is never drawn.
        drawable = drawableResId.takeIf { it ?: 0 > 0 }?.let { ContextCompat.getDrawable(context, it) }
    }

    /**
     * 绘制圆形进度条
     */
    private fun drawCircleProgress(canvas: Canvas) {
        // The Int division happens before the float subtraction. For example, width 200, height
        // 151, stroke 20 and padding 0 give 151/2 = 75, so the radius is 75 - 10 = 65. Subtracting
        // half the stroke keeps the stroke inside the view.
        val radius = width.coerceAtMost(height) / 2 - strokeWidth / 2 - padding
        val centerX = width / 2f
        val centerY = height / 2f

        // 绘制背景圆环
        canvas.drawCircle(centerX, centerY, radius, backgroundPaint)

        // 绘制进度圆环
        val sweepAngle = (progress / maxProgress) * 360
        // The arc starts at -90° (12 o'clock) and sweeps clockwise. For example, progress 25 of
        // 100 gives a sweep of 0.25 × 360 = 90°, which fills a quarter of the ring.
        canvas.drawArc(
            centerX - radius, centerY - radius, centerX + radius, centerY + radius,
            -90f, sweepAngle, false, progressPaint
        )

        // The icon is drawn only when progress is at or above the maximum. setProgress clamps its
        // input to maxProgress, so this test is met exactly at completion.
        if (progress >= maxProgress && drawable != null) {
            //进度达到总进度的时候绘制图标
            val iconRadius = (width.coerceAtMost(height) / 2 - padding)
            // The bounds cover the whole square inside the padding, so the icon is drawn over both
            // the ring and its stroke.
            drawable!!.setBounds(
                (centerX - iconRadius).toInt(), (centerY - iconRadius).toInt(),
                (centerX + iconRadius).toInt(), (centerY + iconRadius).toInt()
            )
            drawable!!.draw(canvas)
        }
    }

    /**
     * 绘制线性进度条
     */
    private fun drawLinearProgress(canvas: Canvas) {
        val startX = 0f
        val endX = width.toFloat()
        // The line is stroked along the midpoint of startY and endY, which is height/2 + padding.
        // For example, height 40 and padding 0 put it at y = 20.
        val startY = (height / 2 - strokeWidth / 2 + padding)
        val endY = (height / 2 + strokeWidth / 2 + padding)

        // 绘制背景矩形
        canvas.drawLine(startX, (startY + endY) / 2, endX, (startY + endY) / 2, backgroundPaint)

        // 绘制进度矩形
        val progressWidth = progress / maxProgress * (endX - startX)
        // The filled length scales with progress. For example, 30 of 100 across a 300 px view
        // draws 90 px from the left edge.
        canvas.drawLine(startX, (startY + endY) / 2, startX + progressWidth, (startY + endY) / 2, progressPaint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (style == 0) {
            drawCircleProgress(canvas)
        } else {
            drawLinearProgress(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val w = when (style) {
            // The ring's default size is twice the padding plus the stroke plus 10dp. The line
            // style uses the full offered width and a height of only padding plus stroke; any
            // other style value gets 50dp in each direction.
            0 -> padding * 2 + strokeWidth + context.dp2px(10F)
            1 -> widthSize.toFloat()
            else -> context.dp2px(50f)
        }
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 49.6 becomes 50.
        val width = (w + 0.5f).toInt()
        val h = when (style) {
            0 -> padding * 2 + strokeWidth + context.dp2px(10F)
            1 -> padding + strokeWidth
            else -> context.dp2px(50f)
        }
        val height = (h + 0.5f).toInt()
        // EXACTLY keeps the parent's size, AT_MOST takes the smaller of the default and the limit,
        // and UNSPECIFIED uses the default.
        widthSize = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> min(width, widthSize)
            else -> width
        }
        heightSize = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> min(height, heightSize)
            else -> height
        }
        // The ring style is forced square. If both dimensions are exact, the smaller side wins. If
        // only one is exact, it is copied to the other, and that other side's AT_MOST limit is not
        // applied.
        if (style == 0) {
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                widthSize = widthSize.coerceAtMost(heightSize)
                heightSize = widthSize
            } else if (widthMode == MeasureSpec.EXACTLY) {
                heightSize = widthSize
            } else if (heightMode == MeasureSpec.EXACTLY) {
                widthSize = heightSize
            }
        }
        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Values above maxProgress are clamped to it, and invalidate() schedules onDraw with the new
     * value.
     */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceAtMost(maxProgress)
        invalidate()
    }
}
