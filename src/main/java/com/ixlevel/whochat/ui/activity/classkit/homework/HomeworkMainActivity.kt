/*
 * Shows the homework screen: a collapsing app bar, tabs bound to a ViewPager2, and a floating add
 * button that opens the publish screen. Tabs are built in lifecycleScope only after the current
 * user's role is loaded. The role and the generated tab list go to HomeworkPagerAdapter, and
 * TabLayoutMediator labels each tab from that same list. The add button's visibility follows the
 * session view model's course list, collected inside the callback passed to the generator.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework

import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.lifecycle.lifecycleScope
import ui.base.BindingActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevel.whochat.imkit.session.SessionListViewModel
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.PublishHomeworkActivity
import databinding.ActivityHomeworkMainBinding
import app.extensions.setGone
import app.extensions.setVisible
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.res2.ColorRes
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
class HomeworkMainActivity : BindingActivity<ActivityHomeworkMainBinding>(ActivityHomeworkMainBinding::inflate) {

  val viewModel by viewModel<HomeworkMainViewModel>()
  /**
   * Resolved from Koin on first access; SYNCHRONIZED ensures only one instance is fetched even if
   * several threads touch it at once.
   */
  val sessionViewModel by lazy(SYNCHRONIZED) {
    get<SessionListViewModel>()
  }

  override fun initView() {
    SystemBarsUtils.applyBarColors(window, false, resources.getColor(ColorRes.statusBar), Color.WHITE)
    initToolbar()
    initTab()
    binding.ivAddFloat.setThrottledClickListener {
      // 发布作业
      Intent(this, PublishHomeworkActivity::class.java).also {
        // Copies every extra of this activity's launch intent, so the publish screen gets the same
        // context this screen was opened with.
        it.putExtras(intent)
      }.also {
        startActivity(it)
      }
      }
  }

  override fun setupListeners() {

  }

  private fun initToolbar() {
    binding.toolbar.applyStyle()
    binding.toolbar.setNavigationOnClickListener { finish() }
    // Runs on every scroll offset change, so the title tracks the collapse state continuously.
    binding.appBar.addOnOffsetChangedListener { appBar, verticalOffset ->
      updateTitle(appBar, verticalOffset)
    }
  }

  private fun updateTitle(appBar: AppBarLayout, offset: Int) {
    // The title shows only when fully collapsed: with totalScrollRange 300, offset -300 gives abs
    // 300, not below 300, so "作业" is set; offset -120 leaves it blank.
    val canShowTitle = abs(offset) < appBar.totalScrollRange
    if (canShowTitle) {
      binding.toolbar.setTitle("")
    } else {
      // 作业 作为固定页面名称
      binding.toolbar.setTitle("作业")
    }
  }

  private fun initTab() {
    lifecycleScope.launch {
      // Missing user info counts as not a teacher, because null == true is false.
      val isTeaRole = UserInfoManager.instance
        .loadUserInfo(UserInfo.uid)?.roleIsTeacher() == true

      val tabDataList = HomeworkMainGenerator.generateHomeworkMainTabs(
        renderCourseList = { info ->
          lifecycleScope.launch {
            sessionViewModel.courseListFlow.collect {
              // A null or empty course list hides the add button; any course shows it again.
              if (it.isNullOrEmpty()){
                binding.ivAddFloat.setGone()
              }else{
                binding.ivAddFloat.setVisible()
              }
            }
          }
        }
      )
      val pagerAdapter = HomeworkPagerAdapter(
        tabData = tabDataList,
        isTeaRole = isTeaRole,
        this@HomeworkMainActivity,
        this@HomeworkMainActivity.supportFragmentManager,
        this@HomeworkMainActivity.lifecycle
      )
      binding.pager.adapter = pagerAdapter
      // The two true flags turn on auto-refresh when the adapter changes and smooth scrolling on
      // tab clicks.
      TabLayoutMediator(binding.tabLayout, binding.pager, true, true) { tab, position ->
        tab.text = tabDataList[position].title
        // Long-press is disabled and the tooltip is cleared, so pressing a tab pops up nothing.
        tab.view.isLongClickable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          tab.view.tooltipText = ""
        }
      }.attach()
    }
  }

}
