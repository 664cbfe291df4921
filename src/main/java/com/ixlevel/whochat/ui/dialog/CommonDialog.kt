/*
 * Builds a two-button confirmation dialog on BaseDialog, filling its bound layout with text and
 * wiring the button clicks. Text and callbacks are kept in fields set by the constructor or the
 * chainable setters. initData copies them into the views when it runs, so values set after that
 * are not applied by it. Both buttons close the dialog.
 */
package com.ixlevel.whochat.ui.dialog

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.ixlevel.whochat.R
import com.ixlevel.whochat.base.BaseDialog
import com.ixlevel.whochat.databinding.DialogLayoutCommonBinding

class CommonDialog (
    context: Context,
    title: String = "",
    content: String = "",
    cancelText: String = "",
    confirmText: String = "",
): BaseDialog<DialogLayoutCommonBinding>(context) {
    var title: String = title
    var content: String = content
    var cancelText: String = cancelText
    var confirmText: String = confirmText
    override fun getLayoutId(): Int {
        return R.layout.dialog_layout_common
    }

    override fun isCancelableOutside(): Boolean {
        return true
    }

    /**
     * Converts 280 dp to pixels using the system display density, e.g. 560 px at density 2.0.
     */
    override fun dialogWidth(): Int {
        return  TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            280f,
            Resources.getSystem().displayMetrics
        ).toInt()
    }

    private var cancelClick: (() -> Unit)? = null
    private var confirmClick: (() -> Unit)? = null

    override fun initData() {
        // binding!! throws if the binding is still null when initData runs.
        binding!!.let {
            it.title.text = title
            it.content.text = content

            // An empty label keeps whatever text the layout gives the button.
            if (cancelText.isNotEmpty()) {
                it.btCancel.text = cancelText
            }
            if (confirmText.isNotEmpty()) {
                it.btConfirm.text = confirmText
            }

            // Cancel runs its callback before dismissing, while confirm dismisses first and then
            // runs its callback; with no callback set, either button only closes the dialog.
            it.btCancel.setOnClickListener {
                cancelClick?.invoke()
                dismiss()
            }
            it.btConfirm.setOnClickListener {
                dismiss()
                confirmClick?.invoke()
            }
        }
    }

    /**
     * Each setter returns this same dialog, so calls can be chained.
     */
    fun setTitle(title: String): CommonDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): CommonDialog {
        this.content = content
        return this
    }

    fun setCancelText(cancelText: String): CommonDialog {
        this.cancelText = cancelText
        return this
    }

    fun setConfirmText(confirmText: String): CommonDialog {
        this.confirmText = confirmText
        return this
    }

    fun setCancelClick(click: () -> Unit): CommonDialog {
        this.cancelClick = click
        return this
    }

    fun setConfirmClick(click: () -> Unit): CommonDialog {
        this.confirmClick = click
        return this
    }

}
