/*
 * Shows a fixed-width, non-cancelable sheet of three options, reports the tapped one as 0, 1 or 2
 * to a callback, then closes.
 */
package app.schedule

import android.content.Context
import app.R
import app.databinding.ActionSheetBinding
import app.dialog.BaseBindingDialog
import app.extensions.dpToPxInt

class ActionSheetDialog(context: Context) :
    BaseBindingDialog<ActionSheetBinding>(context) {
    private var onSelected: ((Int) -> Unit)? = null

    override fun getLayoutRes(): Int {
        return R.layout.action_sheet
    }

    override fun getDialogWidth(): Int {
        return context.dpToPxInt(305)
    }

    override fun initViews() {
        // Listeners attach only when binding exists; the callback runs before dismiss, while the
        // dialog is still showing.
        binding?.option1?.setOnClickListener {
            this.onSelected?.invoke(1)
            this.dismiss()
        }

        binding?.option0?.setOnClickListener {
            this.onSelected?.invoke(0)
            this.dismiss()
        }

        binding?.option2?.setOnClickListener {
            this.onSelected?.invoke(2)
            this.dismiss()
        }
    }

    override fun isCancelable(): Boolean {
        return false
    }

    /**
     * Returns the dialog so calls chain, e.g. ActionSheetDialog(ctx).setCallback { }.show();
     * without a callback a tap only dismisses.
     */
    fun setCallback(block: (Int) -> Unit) = this.apply {
        this.onSelected = block
    }

    companion object
}
