/*
 * Presents a two-button fragment dialog that cannot be closed by back or by touching outside, so
 * one of its buttons must be tapped. onCreateView inflates the binding that onViewReady later uses
 * to wire both buttons. onStart styles the window and sets the background colour each time the
 * dialog starts. Each button dismisses the dialog and then runs the callback stored through its
 * with* method.
 */
package com.ixlevel.whochat.ui.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ui.base.KeyboardDialogFragment
import databinding.OptionDialogBinding
import app.res2.ColorRes
import androidx.core.content.ContextCompat
import windowutils.WindowUtils

class OptionDialog : KeyboardDialogFragment() {
    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    private lateinit var binding: OptionDialogBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OptionDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, when the dialog's window exists, so the style and background
        // apply to the shown window.
        WindowUtils.applyStyle(dialog?.window!!, 0)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), ColorRes.dialogBackground)))
    }

    override fun onViewReady() {
        // Turning off both outside-touch and back cancellation leaves the two buttons as the only
        // ways to close.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        binding.primaryButton.setOnClickListener {
            onPrimaryClick()
        }
        binding.secondaryButton.setOnClickListener {
            onSecondaryClick()
        }
    }

    private fun onPrimaryClick() {
        dismiss()
        primaryClick?.invoke()
    }

    private fun onSecondaryClick() {
        dismiss()
        secondaryClick?.invoke()
    }

    private var primaryClick: (() -> Unit)? = null
    /**
     * A nullable argument is accepted, so passing null clears an earlier callback and the button
     * then only dismisses.
     */
    fun withPrimaryClick(doThis: (() -> Unit)?): OptionDialog {
        primaryClick = doThis
        return this
    }

    private var secondaryClick: (() -> Unit)? = null
    fun withSecondaryClick(doThis: (() -> Unit)?): OptionDialog {
        secondaryClick = doThis
        return this
    }

}
