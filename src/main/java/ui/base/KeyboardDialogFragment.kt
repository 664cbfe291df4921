package ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment

/**
 * Parent for dialog fragments that can run code after inflation of the view
 * and dismiss the keyboard on exit.
 */
abstract class KeyboardDialogFragment : DialogFragment() {
    /**
     * Whether [onCreate] applies the translucent theme.
     */
    private val useTranslucentTheme = true

    /**
     * setStyle only affects a dialog built later, which happens after onCreate. Overriding
     * usesTranslucentTheme to return false keeps the default dialog style.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (usesTranslucentTheme()) setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_Translucent_NoTitleBar
        )
    }

    /**
     * The keyboard is hidden after the base class tears down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
    }

    /**
     * Runs in [onViewCreated].
     */
    open fun onViewReady() {}

    /**
     * Hides the keyboard from the window.
     */
    fun hideKeyboard() {
        // Does nothing when there is no dialog or nothing in it has focus. The token comes from
        // the decor view's root and is passed on even if null. HIDE_NOT_ALWAYS leaves a keyboard
        // shown with SHOW_FORCED visible.
        dialog?.let { dialog ->
            if (dialog.currentFocus != null) {
                val root = dialog.window?.decorView?.rootView
                val inputManager =
                    dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(
                    root?.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }

    /**
     * Whether to use the translucent theme. For more information
     * see the comment in [useTranslucentTheme]
     */
    open fun usesTranslucentTheme() = useTranslucentTheme
}
