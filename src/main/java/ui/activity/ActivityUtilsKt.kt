package ui.activity

import android.app.Activity
import util.DensityUtils

/**
 * Extension so an Activity can read its action bar height by delegating to DensityUtils.
 */
fun Activity.getActionBarHeight() : Int {
   return DensityUtils.getActionBarHeight(this).toInt()
}
