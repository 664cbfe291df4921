/*
 * Returns the fragment's host activity; requireActivity throws when the fragment is detached.
 */
package app.util4

import android.app.Activity
import androidx.fragment.app.Fragment

fun Fragment.getHostActivity(): Activity? {
    return requireActivity() as? Activity
}
