/*
 * Base AlertDialog that inflates a data-binding layout and sizes its window from values subclasses
 * supply. onCreate configures the window first, then inflates the layout into binding and applies
 * cancelability, and only then calls initViews, so subclasses can read binding there. Width and
 * height fall back to wrap-content when they are not positive.
 */
package app.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.annotation.AnimRes
import androidx.annotation.Dimension
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.res2.WindowRes

abstract class BaseBindingDialog<T : ViewDataBinding>(context: Context, themeResId: Int = 0) :
  AlertDialog(context, themeResId) {

  @LayoutRes abstract fun getLayoutRes(): Int

  abstract fun isCancelable(): Boolean

  @Dimension abstract fun getDialogWidth(): Int

  @get:Dimension open val dialogHeight: Int = 0

  open val dimAmount: Float = 0.5f

  open val yOffset: Int = 0

  @get:AnimRes open val animationRes: Int = WindowRes.animDefault

  open val gravity: Int = Gravity.CENTER

  /**
   * Null until onCreate inflates the layout, and set only by inflateLayout.
   */
  var binding: T? = null
    private set

  override fun dismiss() {
    super.dismiss()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    applyWindowParams()
    inflateLayout()
    initViews()
  }

  fun applyWindowParams() {
    window?.apply {
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      attributes =
          attributes.apply {
            // A size of 0 or less means wrap-content: a width of 0 gives WRAP_CONTENT, while 600
            // gives a 600 px window.
            width = getDialogWidth().takeIf { it > 0 } ?: WindowManager.LayoutParams.WRAP_CONTENT
            height = dialogHeight.takeIf { it > 0 } ?: WindowManager.LayoutParams.WRAP_CONTENT
            dimAmount = this@BaseBindingDialog.dimAmount
            y = yOffset
            gravity = this@BaseBindingDialog.gravity
          }
      setWindowAnimations(animationRes)
    }
  }

  fun inflateLayout() {
    binding = DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutRes(), null, false)
    // The content view is set only if inflation produced a binding.
    binding?.root?.let { setContentView(it) }
    setCancelable(isCancelable())
  }

  abstract fun initViews()
}
