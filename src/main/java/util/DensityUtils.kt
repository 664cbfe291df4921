/*
 * Converts dp and sp values to pixels with TypedValue.applyDimension and the display metrics of
 * the given context, or of the system resources when the context is null. The Float dp conversion
 * is the base of the dp conversions: the Int overload rounds its result, and the other dp names
 * forward to one of those two overloads. A change to rounding or to the choice of metrics
 * therefore happens in one place. Screen sizes come from the same metrics, and the action bar
 * height comes from the context's theme.
 */
package util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

/**
 * Converts dp and sp to pixels and reads the screen size. An Int in gives whole pixels, rounded;
 * a Float in gives the exact value. Without a context the system metrics are used.
 */
object DensityUtils {

    /**
     * With a null context, Resources.getSystem() supplies system-wide metrics rather than those of
     * a particular context.
     */
    private fun metrics(context: Context?): DisplayMetrics =
        (context?.resources ?: Resources.getSystem()).displayMetrics

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics(context))

    /**
     * Rounds half up by adding 0.5 and then truncating: at density 2.625, 10 dp gives 26.25 + 0.5
     * = 26.75, which becomes 26. For a negative value, -10 dp gives -26.25 + 0.5 = -25.75, which
     * truncates toward zero to -25.
     */
    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = (dpToPx(context, dp.toFloat()) + 0.5f).toInt()

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dpToPx(context, dp)

    @JvmStatic
    fun dp2px(dp: Float): Float = dpToPx(null, dp)

    @JvmStatic
    fun dp(context: Context?, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun dp(context: Context?, dp: Int): Int = dpToPx(context, dp)

    @JvmStatic
    fun dipToPx(context: Context?, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun dp2pxF(context: Context?, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun dpToPxF(context: Context?, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun dpFloat(context: Context?, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun dpToPxFloat(context: Context?, dp: Float): Float = dpToPx(context, dp)

    @JvmStatic
    fun dp2pxInt(context: Context?, dp: Int): Int = dpToPx(context, dp)

    @JvmStatic
    fun dpToPxInt(context: Context?, dp: Int): Int = dpToPx(context, dp)

    /**
     * The SP unit also scales with the user's font scale, unlike the dp conversions.
     */
    @JvmStatic
    fun sp2px(context: Context?, sp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics(context))

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    @JvmStatic
    fun screenWidth(context: Context? = null): Int = getScreenWidth(context)

    @JvmStatic
    fun screenHeight(context: Context? = null): Int = getScreenHeight(context)

    /** The theme's actionBarSize; 0 when the theme sets none. */
    @JvmStatic
    fun getActionBarHeight(context: Context): Float {
        val value = TypedValue()
        // With resolveRefs set to true, references are followed to the final value; a false return
        // means the theme sets no actionBarSize.
        if (!context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) return 0f
        // The resolved value is a complex dimension, a number with its unit, and
        // complexToDimension turns it into pixels: 56dp at density 3 gives 168.
        return TypedValue.complexToDimension(value.data, context.resources.displayMetrics)
    }
}
