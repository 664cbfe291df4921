package ui.activity

import android.app.Activity
import c8.ViewUtils

/**
 * Extension so an Activity can read its action bar height by delegating to ViewUtils.
 */
fun Activity.getActionBarHeight() : Int {
   return ViewUtils.getActionBarHeight(this)
}
