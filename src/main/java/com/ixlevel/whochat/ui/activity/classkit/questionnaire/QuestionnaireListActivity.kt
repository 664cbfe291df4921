/*
 * Shows the signed-in or passed-in user's questionnaires as tabs in a pager, with the tab set
 * chosen by QuestionnaireMainGenerator from the user's role. Tabs and the adapter are built in a
 * coroutine, so the pager fills only after initView returns. For teachers, the course list flow
 * decides whether the floating add button shows. The toolbar title appears only when the app bar
 * is fully collapsed. Each list fragment also receives this activity's intent extras.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire

import android.os.Build
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import ui.base.BindingActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixlevel.whochat.databinding.ActivityQuestionnaireListBinding
import com.ixlevel.whochat.imkit.session.SessionListViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.QuestionnaireMainGenerator.QuestionnaireTab
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.tea.CreateQuestionnaireMainActivity
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnaireListFragment
import app.extensions.setGone
import app.extensions.setVisible
import kotlin.math.abs
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.res2.ColorRes
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
class QuestionnaireListActivity : BindingActivity<ActivityQuestionnaireListBinding>(ActivityQuestionnaireListBinding::inflate) {

    private val sessionViewModel by inject<SessionListViewModel>()

    override fun initView() {
        SystemBarsUtils.applyBarColors(window, false, resources.getColor(ColorRes.status_bar), resources.getColor(ColorRes.navigation_bar)
        )

        initToolbar()
        // Runs asynchronously, because tab generation suspends while the user is loaded.
        initTab()

        binding.ivAddFloat.setThrottledClickListener {
            // The "gid" extra is passed on as is, so it is null when the intent lacks it.
            CreateQuestionnaireMainActivity.startCreate(this, intent.getStringExtra("gid"))
        }
    }

    override fun setupListeners() {}

    private fun initToolbar() {
        binding.run {
            toolbar.setNavigationVisibility(android.view.View.VISIBLE)
            toolbar.setNavigationOnClickListener { finish() }
            // The offset is 0 when the bar is expanded and grows negative as it collapses.
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                updateTitleOnScroll(appBarLayout, verticalOffset)
            })
        }
    }

    // The title only shows once the app bar is fully collapsed
    private fun updateTitleOnScroll(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // For example, with totalScrollRange 300, an offset of -120 gives 120 < 300 and a blank
        // title, while -300 shows the title.
        if (abs(verticalOffset) < appBarLayout.totalScrollRange) {
            binding.toolbar.setTitle("")
        } else {
            binding.toolbar.setTitle("群问卷")
        }
    }

    private fun configureTab(tabs: List<QuestionnaireTab>, tab: TabLayout.Tab, position: Int) {
        tab.text = tabs[position].title
        // Long-press tooltips are suppressed; tooltipText is only available from API 26 (O).
        tab.view.isLongClickable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tab.view.tooltipText = ""
        }
    }

    private fun initTab() {
        lifecycleScope.launch {
            // The onTeacher callback runs before this call returns the tabs.
            val tabs = QuestionnaireMainGenerator.generateQuestionnaireMainTabs(
                this@QuestionnaireListActivity,
                onTeacher = {
                    lifecycleScope.launch {
                        // Collecting runs in its own launch, so that the collection does not hold
                        // up the pager setup that follows. For non-teachers the button keeps its
                        // layout default.
                        sessionViewModel.courseListFlow.collect {
                            updateAddButton(it)
                        }
                    }
                }
            )
            binding.viewPager.adapter = object : FragmentStateAdapter(
                supportFragmentManager,
                this@QuestionnaireListActivity.lifecycle
            ) {
                override fun getItemCount(): Int = tabs.size
                override fun createFragment(position: Int) =
                    QuestionnaireListFragment.newInstance(tabs[position]).apply {
                        // Extras are merged into the arguments that newInstance created,
                        // overwriting any key of the same name; with null arguments nothing is
                        // added.
                        intent.extras?.let { arguments?.putAll(it) }
                    }
            }
            // The mediator must attach after the adapter is set, because it reads the pager's
            // adapter on attach.
            TabLayoutMediator(binding.tabLayout, binding.viewPager, true, true) { tab, position ->
                configureTab(tabs, tab, position)
            }.attach()
        }
    }

    private fun updateAddButton(list: List<*>?) {
        // A null or empty course list hides the add button.
        if (list.isNullOrEmpty()) {
            binding.ivAddFloat.setGone()
        } else {
            binding.ivAddFloat.setVisible()
        }
    }

}
