/*
 * Collapsible tip bar that slides open or shut by animating its own layout height between 0 and a
 * fixed 44dp target. It starts gone. showAnimated makes it visible as its animation starts, while
 * hideAnimated marks it gone only after the height reaches 0. Both animations write to existing
 * layout params, which addTo provides when it attaches the view to a parent.
 */
package com.ixlevel.whochat.ui.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import app.databinding.TextPairBinding
import app.extensions.setGone
import app.extensions.setVisible
/**
 * 自定义容器，用于管理提示容器的显示和隐藏
 */
class StatusTipContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * attachToParent is true, so the text pair becomes this container's child at construction.
     */
    private val binding: TextPairBinding = TextPairBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    /**
     * Open height in pixels is 44dp times the system density, truncated, e.g. 88 at density 2.0.
     */
    private var targetHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 44f, Resources.getSystem().displayMetrics
    ).toInt()

    init {
        // Takes no space until showAnimated runs.
        this.setGone()
    }

    fun styleText(textStyle: (TextView)->Unit): StatusTipContainer {
        val textView = binding.textView
        textStyle(textView)
        return this
    }
    // 显示带动画的容器
    fun showAnimated(): StatusTipContainer {
        // AccelerateInterpolator squares the elapsed fraction, so halfway through the 250 ms the
        // progress is 0.25, giving 22px of an 88px target.
        val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(250L)
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener {
            val progress = it.animatedValue as Float
            val height = (progress * targetHeight).toInt()
            layoutParams.height = height
            requestLayout()
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                this@StatusTipContainer.setVisible()
            }
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        })
        animator.start()
        return this
    }

    // 隐藏带动画的容器
    fun hideAnimated(): StatusTipContainer {
        val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(250L)
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener {
            val progress = it.animatedValue as Float
            // Values run from 1 to 0, so at half time the progress is 0.75: the bar shrinks slowly
            // first and fast at the end.
            val height = (progress * targetHeight).toInt()
            layoutParams.height = height
            requestLayout()
        }

        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }
            override fun onAnimationEnd(animation: Animator) {
                // Set here rather than at start so the shrink can be seen.
                this@StatusTipContainer.setGone()
            }
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
        })
        animator.start()
        return this
    }

    companion object {
        // 工厂方法：创建并添加到父容器
        fun addTo(
            parent: ViewGroup,
            param: ViewGroup.LayoutParams,
            index: Int = -1
        ): StatusTipContainer {
            return StatusTipContainer(parent.context).apply {
                // An index of -1 appends the bar after the existing children; any other value
                // inserts it at that index.
                if (index == -1) {
                    parent.addView(this, param)
                } else {
                    parent.addView(this, index, param)
                }
            }
        }
    }
}
