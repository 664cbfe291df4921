/*
 * Shows one homework's detail. initView reads the id, role and course info from the intent and
 * asks the view model to load them. initObserver then redraws the container and the submit header
 * from every non-null UI state and shows view-model messages as toasts. The header button opens
 * the submit dialog for the loaded homework. A submission posted on FlowEventBus under
 * "event_stu_publish_hw" is passed to the view model.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework.stu

import android.graphics.PorterDuff
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.databinding.ActivityStuHomeworkDetailBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.classkit.homework.HomeworkDeleteActivity
import com.ixlevel.whochat.ui.fragment.classkit.homework.stu.StuSubmitHmDialogFragment
import com.ixlevel.whochat.ui.uimodel.StuHomeworkDetailUiModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.extensions.setGone
import app.extensions.setVisible
import app.res2.DrawableIds
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BindingActivity

class StuHomeworkDetailActivity :
    BindingActivity<ActivityStuHomeworkDetailBinding>(ActivityStuHomeworkDetailBinding::inflate) {
    private val viewModel: StuHomeworkDetailViewModel by viewModel()

    private lateinit var homeworkId: String
    /**
     * Defaults to true, so a missing "isTeaRole" extra makes the screen behave as the teacher
     * view.
     */
    private var isTeacherRole: Boolean = true
    private var courseClassInfo: String? = null

    override fun initView() {
        SystemBarsUtils.applyBarColors(
            window,
            false,
            -1,
            -1,
        )

        // With no id the activity finishes and returns before loading, so the lateinit homeworkId
        // stays unset.
        homeworkId = intent.getStringExtra("homeworkId") ?: run {
            finish()
            return
        }
        isTeacherRole = intent.getBooleanExtra("isTeaRole", true)
        courseClassInfo = intent.getStringExtra("courseClassInfo")

        initToolbar()

        binding.headerItem.iconView.apply {
            setImageResource(DrawableIds.headerIcon)
            setColorFilter(-1, PorterDuff.Mode.SRC_IN)
            setVisible()
        }
        binding.headerItem.llNext.setThrottledClickListener {
            showSubmitDialog()
        }

        // The lambda is handed to the view model, which decides when to run it. It opens
        // HomeworkDeleteActivity with the same role.
        viewModel.getStuHomework(
            homeworkId = homeworkId,
            defCourseName = courseClassInfo,
            isTeacher = isTeacherRole
        ) {
            //跳转到删除作业的界面
            HomeworkDeleteActivity.start(this, isTeaRole = isTeacherRole)
        }
    }


    private fun initToolbar() {
        binding.toolBar.setTitle("作业详情")
        binding.toolBar.setNavigationOnClickListener { finish() }
    }

    private fun showSubmitDialog() {
        // Does nothing until the view model holds a detail with a non-null homeworkId. The dialog
        // gets that id, not the intent extra.
        viewModel.homeworkDetail?.let { homeworkDetail ->
            val homeworkId = homeworkDetail.homeworkId ?: return
            StuSubmitHmDialogFragment().apply {
                arguments = Bundle().apply { putString("homeworkId", homeworkId) }
            }.show(supportFragmentManager, StuSubmitHmDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Checks run in order. A teacher always sees the header. A student sees it only when
     * isShowSubmitBtn() is true. The label reads "resubmit" when stuHmModel exists and "submit
     * homework" otherwise.
     */
    private fun updateSubmitButton(uiState: StuHomeworkDetailUiModel) {
        if (isTeacherRole) {
            binding.headerItem.root.setVisible()
            return
        }
        if (!uiState.isShowSubmitBtn()) {
            binding.headerItem.root.setGone()
            return
        }
        if (uiState.stuHmModel != null) {
            binding.headerItem.submitText.text = "重新提交"
        } else {
            binding.headerItem.submitText.text = "提交作业"
        }
        binding.headerItem.root.setVisible()
    }


    override fun initObserver() {
        lifecycleScope.launch {
            // Skips the null state, which comes before anything has loaded.
            viewModel.uiStateFlow.collect { uiState ->
                if (uiState == null) return@collect
                binding.homeworkContainer.bindHomeworkDetail(uiState)
                updateSubmitButton(uiState)
            }
        }

        lifecycleScope.launch {
            // Null messages are dropped without a toast.
            viewModel.events.collect { message ->
                message?.let { OcegToast.showMessage(it) }
            }
        }

        lifecycleScope.launch {
            FlowEventBus.subscribe<HashMap<String, Any?>>("event_stu_publish_hw") {
                // Payloads without a HomeworkSubmitParam under "homeworkParam" are ignored without
                // notice.
                val homeworkParam = it["homeworkParam"] as? HomeworkSubmitParam
                homeworkParam?.let { param ->
                    viewModel.onStuSubmitHw(param)
                }
            }
        }
    }
}
