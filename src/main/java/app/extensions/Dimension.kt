package app.extensions

import android.content.Context

fun Context.dpToPx(dp: Float): Float {
  return dp * getDensity() + 0.5f
}

fun Context.dpToPx(dp: Int): Int {
  // Adding 0.5 before truncating rounds: 10dp at density 2.625 is 26.25 + 0.5, giving 26.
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
