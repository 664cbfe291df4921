/*
 * Shows short, centered toasts through ToastUtils, each with a custom view built in code: a
 * padded, rounded horizontal row that holds an optional white-tinted icon followed by the message
 * text. The context and the pixel sizes are resolved lazily on first use from the IM center's
 * context, so a toast should only be shown once that context is available. The two message helpers
 * only choose an icon and pass the text on to showToast.
 */
package com.ixlevel.whochat.ui.view.toast

import util.DensityUtils
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.whochat.imkit.IMCenter

import app.res2.ColorRes
import app.res2.DrawableIds
import app.widget.RoundedDrawable

object OcegToast {
    /**
     * The context is fetched on first access rather than when the object is initialised, and is
     * then kept for the object's lifetime.
     */
    private val contextLazy = lazy {
        IMCenter.getInstance().context
    }
    private val context: Context by contextLazy

    private val dp8Lazy = lazy {
        DensityUtils.dp(context, 8)
    }
    private val dp8: Int by dp8Lazy

    /**
     * This is converted once with the cached context and is used for all four sides of the toast
     * padding.
     */
    private val dp12Lazy = lazy {
        DensityUtils.dp(context, 12)
    }
    private val dp12: Int by dp12Lazy

    fun showMessage(text: String) {
        showToast(text, DrawableIds.messageIcon)
    }

    fun showMessageAlt(text: String) {
        showToast(text, DrawableIds.altMessageIcon)
    }

    /**
     * Each call builds a fresh view tree. When icon is null, only the text view is added, so the
     * text becomes the row's first child.
     */
    fun showToast(message: String, @DrawableRes icon: Int? = null) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).apply {
            show(
                LinearLayout(context).apply {
                    // The toast is sized to its content.
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    // PADDING
                    setPadding(dp12, dp12, dp12, dp12)
                    // BACKGROUND
                    background = ColorDrawable(
                        ContextCompat.getColor(context, ColorRes.toastBackground)
                    ).let {
                        // The solid colour is wrapped so that the background gets corners of 4dp,
                        // converted to pixels.
                        RoundedDrawable(it, DensityUtils.dpFloat(context, 4f))
                    }

                    orientation = LinearLayout.HORIZONTAL

                    icon?.let {
                        addView(ImageView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                marginEnd = DensityUtils.dp(context, 4)
                            }
                            // The tint replaces the drawable's own colours, so any icon renders
                            // white.
                            imageTintList = ColorStateList.valueOf(Color.WHITE)

                            setImageResource(icon)
                        })
                    }

                    addView(TextView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                            gravity = Gravity.CENTER_VERTICAL
                        }

                        text = message

                        setTextColor(ContextCompat.getColor(context, ColorRes.toastText))
                        // The size is in scaled pixels, so it follows the user's font-size
                        // setting.
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

                    })

                }
            )
        }
    }

}
