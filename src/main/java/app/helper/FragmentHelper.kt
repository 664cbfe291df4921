package app.helper

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Puts a host's screens into its container. */
object FragmentHelper {

    /** Adds the fragment over the container's current ones. */
    fun add(fm: FragmentManager, fragment: Fragment, @IdRes containerId: Int) {
        fm.beginTransaction().add(containerId, fragment).commit()
    }

    /** Adds the fragment; hideOthers hides those already shown, backStack lets clear take it off again. */
    fun show(fm: FragmentManager, fragment: Fragment, @IdRes containerId: Int, hideOthers: Boolean, backStack: Boolean) {
        val transaction = fm.beginTransaction()
        if (hideOthers) fm.fragments.forEach { transaction.hide(it) }
        transaction.add(containerId, fragment)
        if (backStack) transaction.addToBackStack(null)
        transaction.commit()
    }

    /** Takes off every fragment that show put on the back stack. */
    fun clear(fm: FragmentManager) {
        if (fm.backStackEntryCount > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }
}
