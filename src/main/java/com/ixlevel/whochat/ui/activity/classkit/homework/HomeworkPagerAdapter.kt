/*
 * Supplies one HomeworkListFragment per tab and gives it the role flag and the activity's intent
 * extras as arguments.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixlevel.whochat.ui.fragment.classkit.homework.HomeworkListFragment

class HomeworkPagerAdapter(
  private val tabData: List<HomeworkMainGenerator.HomeworkTab>,
  private val isTeaRole: Boolean,
  private val activity: HomeworkMainActivity,
  fragmentManager: FragmentManager,
  lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
  override fun getItemCount() = tabData.size

  override fun createFragment(position: Int): Fragment {
    return HomeworkListFragment.newInstance(tabData[position]).apply {
      // This only takes effect if newInstance attached an arguments Bundle; otherwise the flag is
      // dropped.
      this.arguments?.putBoolean("isTeaRole", isTeaRole)
      val bundle = this@HomeworkPagerAdapter.activity.intent.extras
      // Extras are merged after the role flag, so an extra with the key "isTeaRole" would
      // overwrite it.
      bundle?.let { this.arguments?.putAll(it) }
    }
  }
}
