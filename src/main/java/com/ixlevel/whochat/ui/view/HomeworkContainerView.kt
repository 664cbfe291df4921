package com.ixlevel.whochat.ui.view

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.imlib.util.setRichText
import com.ixlevel.whochat.ui.adapter.classkit.AttachmentDownloadStatusAdapter
import com.ixlevel.whochat.ui.uimodel.StuHomeworkDetailUiModel
import com.ixlevel.whochat.ui.uimodel.StuHomeworkUiModel
import com.ixlevel.whochat.ui.uimodel.TeaEvaluateUiModel
import com.ixlevel.whochat.ui.uimodel.TeaHomeworkUiModel
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.databinding.SettingsBinding2
import app.databinding.TwoTextBinding
import app.extensions.dp
import coil.transform.CircleCropTransformation
import app.extensions.setGone
import app.extensions.setVisible
import app.permission2.formatTime

class HomeworkContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Both bindings inflate into this view with attachToParent set, so whichever is touched first
     * is added. Touching both stacks the two layouts inside the FrameLayout.
     */
    private val bindingLazy = lazy {
        SettingsBinding2.inflate(LayoutInflater.from(context), this, true)
    }
    private val deleteBindingLazy = lazy {
        TwoTextBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val binding: SettingsBinding2 by bindingLazy

    /**
     * Only the delete layout is inflated here. stu picks the student wording (can no longer
     * submit) over the publisher wording (republish to reuse).
     */
    fun setHomeworkDeleted(stu: Boolean) {
        deleteBinding.llNext.setGone()
        if (!stu) {
            deleteBinding.subtitleView.setText("该作业已被删除")
            deleteBinding.titleView.setText("如需再次使用，请重新发布")
        } else {
            deleteBinding.subtitleView.setText("很抱歉，该作业已被删除")
            deleteBinding.titleView.setText("无法再提交，感谢您的理解")
        }
    }

    private val deleteBinding: TwoTextBinding by deleteBindingLazy

    fun bindTeaStatistics(data: TeaHomeworkUiModel, source: Int = 0) {
        binding.llStatistics.setVisible()
        binding.flStuSubmit.setGone()
        binding.flTeaEvaluate.setGone()
        // Bottom padding is forced to 0 while the statistics row is shown. The other paddings are
        // kept.
        binding.root.setPadding(
            binding.root.paddingStart,
            binding.root.paddingTop,
            binding.root.paddingEnd,
            0
        )
        // This must run before valueText is set below, because bindTeaHomework writes "100" into
        // valueText and would overwrite the average.
        bindTeaHomework(data, source)
        binding.hintText.setText("平均分")
        binding.valueText.setText("${data.averageScore ?: 0}")
    }

    fun bindHomeworkDetail(data: StuHomeworkDetailUiModel, source: Int = 2) {
        data.teaHmModel?.let {
            bindTeaHomework(it, 2)
        }
        bindStuHomework(data.stuHmModel)
        // This must run after bindStuHomework, which shows viewMarks whenever a score exists.
        // Without an evaluation, the marks stay hidden even if a score is present.
        if (data.teaEvaluateModel == null) {
            binding.sectionA.viewMarks.setGone()
        }
        bindTeaEvaluate(data.teaEvaluateModel)
    }

    fun setStuHomeworkData(data: StuHomeworkDetailUiModel) {
        data.teaHmModel?.let {
            bindTeaHomework(it, 3)
        }
        bindStuHomework(data.stuHmModel)
        if (data.teaEvaluateModel == null) {
            binding.sectionA.viewMarks.setGone()
        }
        bindTeaEvaluate(data.teaEvaluateModel)
    }

    fun setTeaHomeworkDat(data: TeaHomeworkUiModel) {
        binding.llStatistics.setGone()
        binding.flStuSubmit.setGone()
        binding.flTeaEvaluate.setGone()
        bindTeaHomework(data, 1)
    }

    fun bindTeaHomework(data: TeaHomeworkUiModel, source: Int) {
        // A null count shows an empty text rather than 0.
        binding.titleText.text = "${data.submittedCount ?: ""}"
        binding.errorText.text = "${data.notSubmitCount ?: ""}"
        binding.valueText.text = "100"

        binding.sectionC.apply {
            gradeView.text = data.title ?: ""
            nameView.text = data.content ?: ""
            /**
             * ************       附件列表    ************
             * */
            if (leftList.adapter == null) {
                // Setup happens only while no adapter is attached, so rebinding never stacks a
                // second item decoration and doubles the gaps.
                leftList.adapter = AttachmentDownloadStatusAdapter()
                leftList.layoutManager = LinearLayoutManager(context)
                leftList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        val index = parent.getChildAdapterPosition(view)
                        // The first row gets no top gap and every later row gets 12dp. Views
                        // without an adapter position (-1) get no offset.
                        if (index > 0) outRect.top = this@HomeworkContainerView.dp(12)
                    }
                })
            }
            (leftList.adapter as? AttachmentDownloadStatusAdapter)?.apply {
                k0(data.attachments?.map {
                    CoursewareTaskDetailData.AttachmentData.asAttachmentStatusData(it)
                }?.toMutableList())
            }

            // 截至时间
            data.deadlineTime?.let {
                tvHomeworkEndTime.text = "提交截止时间 ${formatTime(it, "MM月dd日")}"
            } ?: run {
                // With no deadline, both the clock icon and the text are hidden.
                ivHomeworkEndTime.setGone()
                tvHomeworkEndTime.setGone()
            }

            tvHomeworkClass.setRichText {
                // 班级
                data.courseClassInfo?.let { append(it) }
            }
            // The tips row is hidden only when both the deadline and the class info are missing.
            if (data.deadlineTime == null && data.courseClassInfo == null) {
                ctlTips.setGone()
            }
            data.user?.apply {
                ivUser.loadAliyunOss(AliyunOssModel(bucketName, fileName, name)
                ) {
                    transformations(CircleCropTransformation())
                }
                tvUser.setRichText {
                    // 昵称
                    name?.let { append(it) }
                    // 布置时间
                    data.createTime?.let { append(" 布置于${it}") }
                }
            }
        }
    }

    fun bindStuHomework(data: StuHomeworkUiModel?) {
        binding.sectionA.titleText.text = "我的作业"
        // A null submission shows the empty state and returns before any user, score or attachment
        // binding.
        data ?: run {
            binding.sectionA.apply {
                viewLine.setGone()
                llUser.setGone()
                tvDesc.setGone()
                recyclerAttachment.setGone()
                llEmpty.setVisible()
            }
            return
        }
        // The views are made visible again because an earlier null bind may have hidden them.
        binding.sectionA.apply {
            llEmpty.setGone()
            viewLine.setVisible()
            llUser.setVisible()
            tvDesc.setVisible()
            recyclerAttachment.setVisible()
        }
        data.user.apply {
            binding.sectionA.ivUser.loadAliyunOss(AliyunOssModel(this?.bucketName, this?.fileName, this?.name)
            ) {
                transformations(CircleCropTransformation())
            }
            // viewMarks is shown only when a score exists. It is never hidden here.
            data.score?.let {
                binding.sectionA.viewMarks.apply {
                    setMarks(it.toInt())
                    setVisible()
                }
            }
            // A missing user renders an empty name before "提交于".
            binding.sectionA.submitText.text = "${this?.name ?: ""} 提交于 ${data.createTime}"
        }

        // Null or empty content hides the description even though it was just made visible above.
        data.content?.takeIf { it.isNotEmpty() }?.apply {
            binding.sectionA.tvDesc.text = data.content
        } ?: run {
            binding.sectionA.tvDesc.setGone()
        }
        /**
         * ************       附件列表    ************
         * */
        if (binding.sectionA.recyclerAttachment.adapter == null) {
            binding.sectionA.recyclerAttachment.adapter = AttachmentDownloadStatusAdapter()
            binding.sectionA.recyclerAttachment.layoutManager = LinearLayoutManager(context)
            binding.sectionA.recyclerAttachment.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val index = parent.getChildAdapterPosition(view)
                    if (index > 0) outRect.top = this@HomeworkContainerView.dp(12)
                }
            })
        }
        (binding.sectionA.recyclerAttachment.adapter as? AttachmentDownloadStatusAdapter)
            ?.apply {
                k0(data.attachments?.map {
                    CoursewareTaskDetailData.AttachmentData.asAttachmentStatusData(it)
                }?.toMutableList())
            }
    }

    fun bindTeaEvaluate(data: TeaEvaluateUiModel?) {
        // A null evaluation hides the whole evaluation frame.
        data ?: run {
            binding.flTeaEvaluate.setGone()
            return
        }
        binding.flTeaEvaluate.setVisible()
        binding.sectionB.apply {
            nameText.text = "${data.user?.name ?: ""} 批改于 ${data.createTime}"
            // A null score is shown as 0分.
            scoreText.text = "作业评分：${data.score ?: 0}分"
            contentText.text = data.content
        }
    }

    companion object
}
