/*
 * Shows one tab of a homework's per-student statistics as a list, fed by a view model shared with
 * the host activity. setupViews reads the tab ordinal and homework id from the arguments and
 * installs a submit adapter with a custom empty view. initObserver collects the shared detail
 * state and hands the adapter the sublist that matches the tab. Tapping a student on the
 * pending-check or checked tab opens a preview activity.
 */
package com.ixlevel.whochat.ui.fragment.classkit.homework

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.chad.library.adapter.base.BaseQuickAdapter

import ui.base.BindingFragment

import com.ixlevel.whochat.data.network.response.HomeworkStatisticsData
import com.ixlevel.whochat.databinding.FragmentHwStuSubmitListBinding
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkStatisticsGenerator.HomeworkStatisticsTab
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.HwStatisticViewModel
import com.ixlevel.whochat.ui.activity.classkit.homework.tea.TeaPreviewStuHwActivity
import com.ixlevel.whochat.ui.adapter.homework.HomeworkSubmitAdapter

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import com.chad.library.adapter.base.listener.OnItemClickListener

import org.koin.androidx.viewmodel.ext.android.activityViewModel

import app.res2.DrawableIds
import app.res2.LayoutIds
import app.res2.ResourceIds

class HwStuSubmitListFragment : BindingFragment<FragmentHwStuSubmitListBinding>(FragmentHwStuSubmitListBinding::inflate), OnItemClickListener {

  companion object {
    /**
     * Only the tab ordinal is stored here, so the caller must also put "homeworkId" into the
     * arguments, or setupViews returns early.
     */
    fun newInstance(tab: HomeworkStatisticsTab): Fragment {
      val fragment = HwStuSubmitListFragment()
      val args = Bundle()
      args.putInt("tab", tab.ordinal)
      fragment.arguments = args
      return fragment
    }
  }

  private val viewModel: HwStatisticViewModel by activityViewModel()
  private lateinit var tab: HomeworkStatisticsTab
  private lateinit var homeworkId: String

  override fun setupViews() {
    // Missing arguments fall back to ordinal 0, the first tab entry; an ordinal outside entries
    // throws.
    val tabIndex = arguments?.getInt("tab") ?: 0
    tab = HomeworkStatisticsTab.entries[tabIndex]
    val homeworkId = arguments?.getString("homeworkId")
    // Without an id, no adapter is installed, so updateList finds no HomeworkSubmitAdapter and
    // shows nothing.
    if (homeworkId == null) return
    this.homeworkId = homeworkId

    HomeworkSubmitAdapter().apply {
      setOnItemClickListener(this@HwStuSubmitListFragment)
      binding.recyclerView.adapter = this
      // This empty view, with its icon and message, appears whenever the tab's list is empty.
      setEmptyView(LayoutIds.common_empty_view)
      emptyLayout?.let {
        it.findViewById<ImageView>(ResourceIds.iv_empty_icon)?.setImageResource(
          DrawableIds.img_empty_lesson_plan
        )
      }
      emptyLayout?.findViewById<TextView>(ResourceIds.tv_empty_desc)?.text = "暂无人提交～"
    }


  }

  override fun initObserver() {
    //学生提交列表数据
    lifecycleScope.launch {
      // Collection restarts each time the fragment reaches STARTED and is cancelled when it stops.
      repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.observeDetailState().collect(object : FlowCollector<HomeworkStatisticsData?> {

          override suspend fun emit(stat: HomeworkStatisticsData?) {
            updateList(stat)
          }

          private suspend fun updateList(stat: HomeworkStatisticsData?) {
            // tab is lateinit, so it must be set before the first emission or this read throws; a
            // null stat yields a null list.
            val homeworkList = when (tab) {
                HomeworkStatisticsTab.TEA_TAB_PENDING_CHECK -> stat?.pendingCheckList
                HomeworkStatisticsTab.TEA_TAB_CHECK -> stat?.checkedList
                HomeworkStatisticsTab.TEA_TAB_NOT_SUBMIT -> stat?.notSubmitList
              }
            Log.d("zzz", "list:${homeworkList?.size}")
            (binding.recyclerView.adapter as? HomeworkSubmitAdapter)?.setList(homeworkList)
          }

        })
      }
    }

  }

  override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    // Out-of-range positions and items of other types are ignored.
    val data = adapter.data.getOrNull(position) as? HomeworkStatisticsData.HomeworkDetailStudentData ?: return
    when (tab) {
      //预览已提交
      HomeworkStatisticsTab.TEA_TAB_PENDING_CHECK,
      HomeworkStatisticsTab.TEA_TAB_CHECK -> {
        val intent = Intent(requireContext(), TeaPreviewStuHwActivity::class.java)
        intent.putExtra("homeworkId", homeworkId)
        intent.putExtra("studentId", data.uid)
        // This is true only on the checked tab and false on pending-check.
        intent.putExtra("stuHasSubmit", tab == HomeworkStatisticsTab.TEA_TAB_CHECK)
        startActivity(intent)
      }

      else -> {
      }
    }
  }

}
