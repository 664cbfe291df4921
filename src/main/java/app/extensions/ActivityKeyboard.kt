/*
 * Hides the soft keyboard and clears focus when a touch lands outside the focused text field.
 */
package app.extensions

import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.setupHideKeyboardOnTouchOutside() {
  window.decorView.setOnTouchListener { _, event -> onTouchHideKeyboard(event) }
}

private fun AppCompatActivity.onTouchHideKeyboard(event: MotionEvent): Boolean {
  if (event.action == MotionEvent.ACTION_DOWN) {
    val view = currentFocus
    if (view is EditText) {
      val outRect = Rect()
      view.getGlobalVisibleRect(outRect)
      // Raw coordinates are screen-based, like the global visible rect, so a tap inside the field
      // keeps the keyboard open.
      if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
        view.clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
      }
    }
  }
  // Returning false leaves the event unconsumed, so normal touch handling continues.
  return false
}
