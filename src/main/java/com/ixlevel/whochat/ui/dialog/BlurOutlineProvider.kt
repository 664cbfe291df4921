/*
 * Gives a view the outline of the blur view's background drawable at full opacity, so
 * clipToOutline clips the view to that background's shape.
 */
package com.ixlevel.whochat.ui.dialog

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import eightbitlab.com.blurview.BlurView

class BlurOutlineProvider(private val blurView: BlurView) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        blurView.background.getOutline(outline)
        outline.alpha = 1f
    }
}
