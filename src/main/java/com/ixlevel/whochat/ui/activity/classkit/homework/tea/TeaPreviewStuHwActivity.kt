/*
 * Shows a teacher one student's submitted homework and, when there is one, the teacher's
 * evaluation, and opens a dialog to mark it. initView reads the homework and student ids from the
 * intent and asks the view model to load details. initObserver collects the preview flow through
 * PreviewStateCollector, which fills in the student section and the evaluation footer. An event
 * published under "event_tea_evaluate_hw" switches the title and button to the re-mark state and
 * hands the result map to the view model. The marking dialog reads the view model's current data,
 * so it opens only once that data has loaded.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework.tea

import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData.AttachmentData.Companion.asAttachmentStatusData
import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingActivity
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.databinding.ActivityTeaPreviewStuHwBinding
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.adapter.classkit.AttachmentDownloadStatusAdapter
import com.ixlevel.whochat.ui.fragment.classkit.homework.tea.TeaMarkStuHwDialogFragment
import com.ixlevel.whochat.ui.uimodel.StuHomeworkUiModel
import com.ixlevel.whochat.ui.uimodel.TeaEvaluateUiModel
import com.ixlevel.whochat.ui.uimodel.TeaPreviewStuHmUiModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.extensions.dp
import coil.transform.CircleCropTransformation
import app.extensions.setGone
import app.extensions.setVisible
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util4.setThrottledClickListener
class TeaPreviewStuHwActivity : BindingActivity<ActivityTeaPreviewStuHwBinding>(
    ActivityTeaPreviewStuHwBinding::inflate
) {

    private val viewModel by viewModel<TeaPreviewStuHwViewModel>()

    private lateinit var homeworkId: String
    private lateinit var studentId: String
    private var hasSubmitted = false

    override fun initView() {
        // Returning right after finish() leaves the click listener unset, so openMarkDialog, which
        // reads studentId, cannot run with the lateinit field uninitialized.
        homeworkId = intent.getStringExtra("homeworkId") ?: run { finish(); return }
        studentId = intent.getStringExtra("studentId") ?: run { finish(); return }
        // A missing extra defaults to false, which selects the first-time "批改" title and button
        // text.
        hasSubmitted = intent.getBooleanExtra("stuHasSubmit", false)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // The title is chosen from the intent flag alone, before any data arrives.
        updateTitleAndMarkButton(hasSubmitted)

        binding.header.llNext.setThrottledClickListener {
            openMarkDialog()
        }

        viewModel.getHomeworkDetailInfo(homeworkId, studentId)
    }

    override fun initObserver() {
        lifecycleScope.launch {
            viewModel.getPreviewFlow().collect(PreviewStateCollector(this@TeaPreviewStuHwActivity))
        }

        lifecycleScope.launch {
            viewModel.events.collect { OcegToast.showMessage(it) }
        }

        lifecycleScope.launch {
            // After a marking, this overrides the title and button to the re-mark state whatever
            // the initial flag was, then forwards the received map to the view model.
            FlowEventBus.subscribe<HashMap<String, String>>("event_tea_evaluate_hw") {
                binding.toolbar.setTitle("作业详情")
                binding.header.tvNext.setText("重新批改")
                viewModel.onTeaEvaluateSuccess(it)
            }
        }
    }

    // --- 渲染 ---

    /**
     * 渲染学生提交的作业信息
     */
    private fun inflaterStuResult(stuHmModel: StuHomeworkUiModel) {
        // A null or empty name falls back to the generic title; a name "A" gives "A的作业提交结果".
        binding.body.tvStuHomeworkTitle.setText(
            stuHmModel.user?.name.let { if (it.isNullOrEmpty()) "作业提交结果" else "${it}的作业提交结果" }
        )
        binding.body.ivUser.loadAliyunOss(AliyunOssModel(
                stuHmModel.user?.bucketName,
                stuHmModel.user?.fileName,
                stuHmModel.user?.name
            )
        ) {
            transformations(CircleCropTransformation())
        }

        // The marks view is filled and shown only when a score is present; the collector may hide
        // it again right after this.
        stuHmModel.score?.toInt()?.let {
            binding.body.viewMarks.apply {
                setMarks(it)
                this.setVisible()
            }
        }
        binding.body.apply {
            tvSubmittedTime.setText(
                "${stuHmModel.user?.name ?: ""} 提交于 ${stuHmModel.createTime}"
            )
            tvDetail.setText(stuHmModel.content)
        }

        // 附件
        binding.body.rvHmAttachments.apply {
            // The adapter, layout manager and spacing decoration are installed only on the first
            // render, so later emissions reuse them and the decoration is not stacked twice.
            if (adapter == null) {
                adapter = AttachmentDownloadStatusAdapter()
                layoutManager = LinearLayoutManager(this@TeaPreviewStuHwActivity)
                addItemDecoration(TopSpacingItemDecoration())
            }
            // A null attachment list stays null and is passed to setList as null.
            val attachments = stuHmModel.attachments?.map {
                it.asAttachmentStatusData()
            }?.toMutableList()
            (adapter as? AttachmentDownloadStatusAdapter)?.setList(attachments)
        }
    }

    /**
     * 渲染（老师点评的）作业批改评价
     */
    private fun renderTeaEvaluate(teaEvaluateModel: TeaEvaluateUiModel?) {
        // Without an evaluation, the divider and the whole footer are hidden, and nothing else in
        // this method runs.
        if (teaEvaluateModel == null) {
            binding.viewTeaDiv.setGone()
            binding.footer.root.setGone()
            return
        }

        binding.viewTeaDiv.setVisible()
        binding.footer.root.setVisible()
        binding.footer.tvHomeworkTeacherEvaluation.setText(
            "${teaEvaluateModel.user?.name ?: ""} 批改于 ${teaEvaluateModel.createTime}"
        )
        // A missing score is displayed as 0.
        binding.footer.tvEvaluationScore.setText("作业评分：${teaEvaluateModel.score ?: 0}分")
        binding.footer.tvEvaluationDetail.setText(teaEvaluateModel.content)
    }

    // --- 弹窗与标题 ---

    private fun openMarkDialog() {
        // Clicks do nothing until the data has loaded and carries a homeworkResultId.
        val data = viewModel.getDataFlow.value ?: return
        val resultId = data.homeworkResultId ?: return
        TeaMarkStuHwDialogFragment().apply {
            arguments = Bundle().apply {
                putString("homeworkResultId", resultId)
                putString("studentId", studentId)
                putString("studentName", data.student?.name)
            }
        }.show(supportFragmentManager, TeaMarkStuHwDialogFragment::class.java.simpleName)
    }

    private fun updateTitleAndMarkButton(hasSubmitted: Boolean) {
        // An unsubmitted state shows "作业提交结果" with "批改"; otherwise "作业详情" with "重新批改".
        if (hasSubmitted.not()) binding.toolbar.setTitle("作业提交结果")
                .also { binding.header.tvNext.setText("批改") }
        else binding.toolbar.setTitle("作业详情").also { binding.header.tvNext.setText("重新批改") }
        binding.header.ivNext.apply {
            setImageResource(R.drawable.ic_next)
            // SRC_IN keeps the icon's shape and paints it solid white.
            setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            setVisible()
        }
    }

    // --- Flow Collector ---

    private class PreviewStateCollector(private val activity: TeaPreviewStuHwActivity) :
        FlowCollector<TeaPreviewStuHmUiModel?> {
        override suspend fun emit(value: TeaPreviewStuHmUiModel?) {
            value?.stuHmModel?.let(activity::inflaterStuResult)
            // This runs after inflaterStuResult, so with no evaluation the marks view ends hidden
            // even if a score had just made it visible.
            if (value?.teaEvaluateModel == null) activity.binding.body.viewMarks.setGone()
            activity.renderTeaEvaluate(value?.teaEvaluateModel)
        }
    }

    // --- RecyclerView ---

    private class TopSpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only items after the first get a 12dp top gap; the first item, and a view with no
            // adapter position (-1), get none.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.top = view.dp(12)
            }
        }
    }
}
