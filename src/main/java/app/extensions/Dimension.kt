/*
 * Converts dp to pixels using the display density, with several alias names delegating to the same
 * two conversions.
 */
package app.extensions

import android.content.Context
import android.view.View

fun Context.dpToPx(dp: Float): Float {
  return dp * getDensity() + 0.5f
}

fun Context.dpToPx(dp: Int): Int {
  // Adding 0.5 before truncating rounds to the nearest pixel: density 2.75 and 10 dp give 27.5 +
  // 0.5 = 28.0, so 28.
  return (dp * getDensity() + 0.5f).toInt()
}

fun Context.getDensity(): Float {
  return resources.displayMetrics.density
}

fun Context.getScreenWidth(): Int {
  return resources.displayMetrics.widthPixels
}

fun Context.dpToPxRounded(dp: Int): Int {
  val density = getDensity()
  return (dp * density + 0.5f).toInt()
}

fun Context.dpToPxInt(dp: Int): Int = dpToPx(dp)

fun Context.dp2px(dp: Int): Int = dpToPx(dp)

fun Context.dp2px(dp: Float): Float = dpToPx(dp)

fun Context.dp2pxFloat(dp: Float): Float = dpToPx(dp)

fun Context.dip2px(dp: Float): Float = dpToPx(dp)

fun Context.dp(dp: Int): Int = dpToPx(dp)

fun View.dp(dp: Int): Int = context.dpToPx(dp)
