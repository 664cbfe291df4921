/*
 * Shows a cancelable confirmation dialog, 280 dp wide, with a content line and two tappable labels
 * for cancel and confirm. The chained with* methods store texts, style blocks and click callbacks
 * in fields and return the same instance. initViews reads those fields once, so anything set after
 * it has run does not reach the views. Cancel runs its callback before dismissing, while confirm
 * dismisses first and then runs its callback.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.TextView
import app.dialog.BaseBindingDialog
import app.databinding.ThreeTextViewsBinding
import app.res2.LayoutIds

class ConfirmDialog(context: Context, private var content: String = "", private var cancelText: String = "", private var confirmText: String = "") : BaseBindingDialog<ThreeTextViewsBinding>(context) {

    override fun initViews() {
        binding!!.titleText.text = content

        // An empty cancel or confirm text leaves that view's existing text untouched instead of
        // blanking it.
        if (cancelText.isNotEmpty()) {
            binding!!.subtitleText.text = cancelText
        }
        if (confirmText.isNotEmpty()) {
            binding!!.detailText.text = confirmText
        }
        // Style blocks run after the texts are assigned, so a block can still change a label's
        // text or appearance.
        confirmStyle?.invoke(binding!!.detailText)
        cancelStyle?.invoke(binding!!.subtitleText)
        contentStyle?.invoke(binding!!.titleText)

        binding!!.subtitleText.setOnClickListener {
            onCancelClick()
        }
        binding!!.detailText.setOnClickListener {
            onConfirmClick()
        }
    }

    override fun isCancelable() = true

    override fun getLayoutRes() = LayoutIds.dialogConfirm

    /**
     * Converts 280 dp to pixels with the system display metrics; at a density of 2.0 this gives
     * 560 px.
     */
    override fun getDialogWidth() =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, Resources.getSystem().displayMetrics).toInt()

    /**
     * The cancel callback runs while the dialog is still showing, and dismissal follows it.
     */
    private fun onCancelClick() {
        cancelCallback?.invoke()
        dismiss()
    }

    /**
     * Confirm dismisses first, so its callback runs after the dialog has been asked to close.
     */
    private fun onConfirmClick() {
        dismiss()
        confirmCallback?.invoke()
    }

    private var cancelCallback: (() -> Unit)? = null
    fun withCancelClick(click: () -> Unit): ConfirmDialog {
        cancelCallback = click
        return this
    }

    private var confirmCallback: (() -> Unit)? = null
    fun withConfirmClick(click: () -> Unit): ConfirmDialog {
        confirmCallback = click
        return this
    }

    private var cancelStyle: ((TextView) -> Unit)? = null
    fun withCancelStyle(block: (TextView) -> Unit): ConfirmDialog {
        cancelStyle = block
        return this
    }

    private var confirmStyle: ((TextView) -> Unit)? = null
    fun withConfirmStyle(block: (TextView) -> Unit): ConfirmDialog {
        confirmStyle = block
        return this
    }

    private var contentStyle: ((TextView) -> Unit)? = null
    fun withContentStyle(block: (TextView) -> Unit): ConfirmDialog {
        contentStyle = block
        return this
    }

    fun withContent(content: String): ConfirmDialog {
        this.content = content
        return this
    }

    fun withCancelText(cancelText: String): ConfirmDialog {
        this.cancelText = cancelText
        return this
    }

    fun withConfirmText(confirmText: String): ConfirmDialog {
        this.confirmText = confirmText
        return this
    }
}
