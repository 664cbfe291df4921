/*
 * DialogFragment base that shows its binding-backed dialog as a full-width panel anchored to the
 * bottom of the screen. The theme is chosen in onCreate, before the dialog is built, and every
 * window change is applied in onStart, once requireDialog has a window. Status bar colour and icon
 * shade follow the system night mode, and a touch outside the panel cancels the dialog.
 */
package app.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.ViewDataBinding
import app.callback.BlockBinding
import app.res2.WindowRes
import app.theme.ThemeRes
import ui.base.BindingDialogFragment

abstract class FullScreenDialogFragment<Binding : ViewDataBinding>(blockBinding: BlockBinding<Binding>) :
  BindingDialogFragment<Binding>(blockBinding) {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // This must run before the dialog is created for the style and theme to take effect.
    setStyle(STYLE_NORMAL, ThemeRes.fullScreen)
  }

  override fun onStart() {
    super.onStart()
    requireDialog().window?.apply {
      clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
      addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
      // Lets content lay out behind the status bar while keeping the insets stable.
      decorView.systemUiVisibility =
          (decorView.systemUiVisibility or
              View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
      statusBarColor =
          if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
              Configuration.UI_MODE_NIGHT_YES) Color.BLACK else Color.WHITE
      setBackgroundDrawableResource(android.R.color.transparent)
      decorView.setPadding(0, 0, 0, 0)
      attributes =
          attributes.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            windowAnimations = WindowRes.animFullScreen
          }
      // Night mode gives a black bar with light icons, and day mode a white bar with dark icons,
      // matching statusBarColor above.
      setLightStatusBar(
          this,
          (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
              Configuration.UI_MODE_NIGHT_YES)
    }
    dialog?.setCanceledOnTouchOutside(true)
  }

  fun setLightStatusBar(window: Window, isNightMode: Boolean) {
    window.decorView.systemUiVisibility =
        if (isNightMode) {
          window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
          window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
  }
}
