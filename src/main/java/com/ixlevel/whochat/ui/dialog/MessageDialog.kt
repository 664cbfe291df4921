/*
 * Shows a message dialog with a title, a body, and cancel and confirm labels, 280 dp wide. Whether
 * back or outside taps close it is fixed by the constructor flag. The chained with* methods fill
 * fields that initViews copies into the four text views once. Style blocks are applied after the
 * texts are set. As in the confirmation dialog, cancel invokes its callback before dismissing, and
 * confirm dismisses before invoking.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.widget.TextView
import app.dialog.BaseBindingDialog
import app.databinding.QuadTextBinding
import app.res2.LayoutIds

/**
 * content, cancelText and confirmText are public vars, so callers can also assign them directly,
 * but only before initViews reads them.
 */
class MessageDialog(context: Context, private var title: String = "", var content: String = "", var cancelText: String = "", var confirmText: String = "", private val cancelable: Boolean = true) : BaseBindingDialog<QuadTextBinding>(context) {

    override fun initViews() {
        binding!!.firstText.text = title
        binding!!.secondText.text = content

        // An empty cancel or confirm string keeps the label's existing text rather than clearing
        // it.
        if (cancelText.isNotEmpty()) {
            binding!!.thirdText.text = cancelText
        }
        if (confirmText.isNotEmpty()) {
            binding!!.fourthText.text = confirmText
        }
        // Each style block receives its view after the text is set, so it may override that text.
        cancelStyle?.invoke(binding!!.thirdText)
        confirmStyle?.invoke(binding!!.fourthText)
        titleStyle?.invoke(binding!!.firstText)
        contentStyle?.invoke(binding!!.secondText)

        binding!!.thirdText.setOnClickListener {
            onCancelClick()
        }
        binding!!.fourthText.setOnClickListener {
            onConfirmClick()
        }
    }

    /**
     * Returns the constructor flag, which defaults to true.
     */
    override fun isCancelable() = cancelable

    override fun getLayoutRes() = LayoutIds.dialogMessage

    /**
     * 280 dp in pixels from system metrics; for example, 840 px at density 3.0.
     */
    override fun getDialogWidth() =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, Resources.getSystem().displayMetrics).toInt()

    /**
     * The callback runs before dismiss.
     */
    private fun onCancelClick() {
        cancelCallback?.invoke()
        dismiss()
    }

    /**
     * Dismisses before invoking the callback, so the callback sees a closing dialog.
     */
    private fun onConfirmClick() {
        dismiss()
        confirmCallback?.invoke()
    }

    private var cancelCallback: (() -> Unit)? = null
    fun withCancelClick(click: () -> Unit): MessageDialog {
        cancelCallback = click
        return this
    }

    private var confirmCallback: (() -> Unit)? = null
    fun withConfirmClick(click: () -> Unit): MessageDialog {
        confirmCallback = click
        return this
    }

    private var cancelStyle: ((TextView) -> Unit)? = null
    fun withCancelStyle(style: (TextView) -> Unit): MessageDialog {
        cancelStyle = style
        return this
    }

    private var confirmStyle: ((TextView) -> Unit)? = null
    fun withConfirmStyle(style: (TextView) -> Unit): MessageDialog {
        confirmStyle = style
        return this
    }

    private var titleStyle: ((TextView) -> Unit)? = null
    fun withTitleStyle(style: (TextView) -> Unit): MessageDialog {
        titleStyle = style
        return this
    }

    private var contentStyle: ((TextView) -> Unit)? = null
    fun withContentStyle(style: (TextView) -> Unit): MessageDialog {
        contentStyle = style
        return this
    }

    fun withContent(content: String): MessageDialog {
        this.content = content
        return this
    }

    fun withTitle(title: String): MessageDialog {
        this.title = title
        return this
    }

    fun withCancelText(cancelText: String): MessageDialog {
        this.cancelText = cancelText
        return this
    }

    fun withConfirmText(confirmText: String): MessageDialog {
        this.confirmText = confirmText
        return this
    }
}
