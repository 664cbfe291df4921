package ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/**
 * Parent for fragments that can run code after inflation of the view
 * and dismiss the keyboard when the content is clicked.
 */
open class KeyboardFragment : Fragment() {

    /**
     * Order: prepareViews, then onViewReady, then the dismiss listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareViews()
        onViewReady()
        if (isKeyboardDismissEnabled()) {
            // The target is the activity's root layout, the first child of android.R.id.content,
            // not this fragment's view. Setting the listener replaces any existing click listener
            // on it.
            val content = activity?.findViewById<ViewGroup>(android.R.id.content)
            val layout = content?.getChildAt(0)

            layout?.setOnClickListener {
                // The window token and the service come from the clicked root, which shares this
                // fragment's window, so the listener holds no view of this fragment.
                hideKeyboard(it, it)
            }
        }
    }

    /**
     * Runs in [onViewCreated]. Any views you intend to use, but aren't yet
     * initialized should be set up here.
     */
    open fun prepareViews() {}

    /**
     * Runs in [onViewCreated] after [prepareViews].
     */
    open fun onViewReady() {}


    /**
     * Whether the fragment has keyboard dismissing logic.
     */
    open fun isKeyboardDismissEnabled() = false

    companion object {
        /**
         * Hides the keyboard from the window of [root] when [clicked] is clicked.
         *
         * @param root A view with the window token of this view that is used
         * to hide the keyboard once it's showing.
         *
         * @param clicked A view that has a context to get InputMethodManager from.
         */
        private fun hideKeyboard(root: View, clicked: View) {
            (clicked.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.takeIf {
                it.isActive
            }?.also {
                it.hideSoftInputFromWindow(
                    root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
    }
}
