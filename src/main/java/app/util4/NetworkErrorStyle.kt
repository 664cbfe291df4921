/*
 * Styles a TextView as a network-error banner with themed background and text colors, a left icon,
 * vertically centered content, dp-based spacing and a fixed message.
 */
package app.util4

import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import app.res2.ColorIds
import app.res2.DrawableIds
import app.widget.ResourceCompat

fun applyErrorStyle(textView: TextView) {
    textView.setBackgroundColor(ResourceCompat.getColor(textView, ColorIds.BACKGROUND))
    textView.setTextColor(ResourceCompat.getColor(textView, ColorIds.TEXT))

    val iconDrawable: Drawable? = ResourceCompat.getDrawable(textView, DrawableIds.NETWORK_ERROR_ICON)
    textView.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null, null, null)

    // 8dp is converted with the system display density, so at density 2.0 the gap is 16px, and
    // toInt drops any fraction.
    textView.compoundDrawablePadding = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 8f, Resources.getSystem().displayMetrics
    ).toInt()

    textView.gravity = Gravity.CENTER_VERTICAL
    // Only the left inset becomes 16dp, and the top, right and bottom padding are reset to zero.
    textView.setPadding(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt(),
        0,
        0,
        0
    )

    textView.text = "当前网络状态异常，请检查网络设置"
}
