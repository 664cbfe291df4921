/*
 * Hosts message content inside an inflated container layout. The inflated layout becomes this
 * view's single direct child. Any children declared for this view, in XML or in code, are
 * redirected into that layout's contentContainer. The attach and detach overrides only call
 * through to RelativeLayout.
 */
package com.ixlevel.whochat.imkit.widget.view.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import databinding.LayoutMessageContainerBinding
import res.R

class MessageContainerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RelativeLayout(context, attrs, defStyleAttr) {

    companion object {
        private val childViewId = R.id.container_child
    }

    private val binding: LayoutMessageContainerBinding = LayoutMessageContainerBinding.inflate(LayoutInflater.from(context), this, true)

    // The first child is the inflated layout itself; later children go into its container.
    override fun addView(child: View?, params: ViewGroup.LayoutParams?) {
        // This branch runs during binding's own initializer, before binding is assigned, so it
        // must not read binding. A child with View.NO_ID (-1) is given container_child.
        if (childCount == 0) {
            child?.let {
                if (it.id < 0) {
                    it.id = childViewId
                }
            }
            super.addView(child, params)
        } else {
            binding.contentContainer.addView(child, params)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


}
