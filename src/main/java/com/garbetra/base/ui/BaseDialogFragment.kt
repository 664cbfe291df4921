/*
 * Base DialogFragment that can switch to a translucent, title-less full-screen style, hands view
 * setup to subclasses, and offers a Snackbar helper and keyboard hiding. Style is chosen in
 * onCreate, setupView runs from onViewCreated, and the keyboard is hidden from onDestroyView.
 */
package com.garbetra.base.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment

import com.google.android.material.snackbar.Snackbar

abstract class BaseDialogFragment : DialogFragment() {

    // 在子类控制全屏

    open val isFullScreen: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreen) {
            // Must be set in onCreate, before the dialog is created, for the style to apply.
            setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    fun showSnackBar(message: String?) {
        runOnUiThread(Runnable {
            // The Snackbar needs a view to attach to, so a null view or message drops the call
            // silently.
            if (view == null || this.view == null || message == null) return@Runnable
            val snackbar = Snackbar.make(this.view!!, message, Snackbar.LENGTH_SHORT)
            snackbar.show()
        })
    }

    private fun runOnUiThread(runnable: Runnable) {
        // When the fragment is not added or has no activity, the runnable is discarded rather than
        // run.
        if (activity != null && isAdded && activity != null) {
            activity!!.runOnUiThread(runnable)
        }
    }

    protected fun hideKeyboard() {
        // Only acts when a view inside the dialog holds focus, so an unfocused dialog is left
        // alone.
        if (dialog?.currentFocus != null) {
            dialog?.let { dialog ->
                val rootView = dialog.window?.decorView?.rootView
                val imm =
                    dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The token comes from the dialog window decor view, because the dialog has its
                // own window apart from the activity.
                imm.hideSoftInputFromWindow(
                    rootView?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super.onDestroyView.
        hideKeyboard()
    }

    open fun setupView() {}

}
