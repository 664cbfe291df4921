/*
 * Hide the soft keyboard through InputMethodManager, either on a click on the activity's root
 * content view or on demand for a given view.
 */
package app.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

fun Context.setupHideKeyboardOnClick() {
  (this as? Activity)?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)?.apply {
    setOnClickListener { hideKeyboardForView(it) }
  }
}

private fun hideKeyboardForView(view: View) {
  (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
    if (it.isActive) {
      it.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
  }
}

fun Context.hideKeyboard(view: View) {
  (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
    if (it.isActive) {
      it.hideSoftInputFromWindow(view.applicationWindowToken, 0)
    }
  }
}
