package navigation

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Shows [fragment] in the container [layoutId], adding it the first time, and hides the other
 * fragments of that container, which keep their state.
 */
fun FragmentManager.showFragment(fragment: Fragment, @IdRes layoutId: Int) {
    val transaction = beginTransaction()
    fragments.filter { it !== fragment && it.id == layoutId }.forEach { transaction.hide(it) }
    if (fragment.isAdded) transaction.show(fragment) else transaction.add(layoutId, fragment)
    transaction.commitAllowingStateLoss()
}
