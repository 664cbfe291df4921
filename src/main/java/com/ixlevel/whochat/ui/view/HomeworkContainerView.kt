/*
 * Fills one homework card from UI models for teacher and student screens. Two view bindings are
 * inflated into this FrameLayout on first access: the main one, used by every bind method, and a
 * second one that only setHomeworkDeleted touches. Each public entry point first shows or hides
 * whole sections. It then hands off to bindTeaHomework, bindStuHomework and bindTeaEvaluate, and
 * each of these writes one part of the main layout. Attachment lists get their adapter and spacing
 * once and have their items replaced on every bind.
 */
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
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData.AttachmentData.Companion.asAttachmentStatusData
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
     * Inflated with attachToParent true on first access, so the main layout becomes a child of
     * this view only when some bind method first reads binding.
     */
    private val bindingLazy = lazy {
        SettingsBinding2.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Also attached on first access, so reading deleteBinding adds a second child on top of any
     * main layout already inflated.
     */
    private val deleteBindingLazy = lazy {
        TwoTextBinding.inflate(LayoutInflater.from(context), this, true)
    }
    private val binding: SettingsBinding2 by bindingLazy

    /**
     * stu picks which of the two message pairs is shown. Only the deletion layout changes, and the
     * main layout keeps whatever state it had.
     */
    fun setHomeworkDeleted(stu: Boolean) {
        deleteBinding.bodyLayout.setGone()
        if (!stu) {
            deleteBinding.subtitleView.setText("该作业已被删除")
            deleteBinding.titleView.setText("如需再次使用，请重新发布")
        } else {
            deleteBinding.subtitleView.setText("很抱歉，该作业已被删除")
            deleteBinding.titleView.setText("无法再提交，感谢您的理解")
        }
    }

    private val deleteBinding: TwoTextBinding by deleteBindingLazy

    /**
     * Shows the count label and hides the text container and the evaluation block before binding
     * the teacher data.
     */
    fun bindTeaStatistics(data: TeaHomeworkUiModel, source: Int = 0) {
        binding.tvCountryCodeLabel.setVisible()
        binding.imglTextContain.setGone()
        binding.layoutAvatar.setGone()
        // Keeps the start, top and end padding and sets only the bottom padding to zero.
        binding.root.setPadding(
            binding.root.paddingStart,
            binding.root.paddingTop,
            binding.root.paddingEnd,
            0
        )
        // This call must come first, because bindTeaHomework writes a fixed "100" into
        // txtPhoneNumber. The average score then overwrites it, and a null average shows 0.
        bindTeaHomework(data, source)
        binding.txtNoticeContent.setText("平均分")
        binding.txtPhoneNumber.setText("${data.averageScore ?: 0}")
    }

    /**
     * The teacher part is bound only when teaHmModel is non-null, and it always uses source 2
     * whatever source is passed in.
     */
    fun bindHomeworkDetail(data: StuHomeworkDetailUiModel, source: Int = 2) {
        data.teaHmModel?.let {
            bindTeaHomework(it, 2)
        }
        bindStuHomework(data.stuHmModel)
        // Runs after bindStuHomework, which may have shown marksView for a score. With no teacher
        // evaluation the marks end up hidden even when a score exists.
        if (data.teaEvaluateModel == null) {
            binding.multiChoiceInputLayout.marksView.setGone()
        }
        bindTeaEvaluate(data.teaEvaluateModel)
    }

    /**
     * Same flow as bindHomeworkDetail, but passes source 3 to bindTeaHomework.
     */
    fun setStuHomeworkData(data: StuHomeworkDetailUiModel) {
        data.teaHmModel?.let {
            bindTeaHomework(it, 3)
        }
        bindStuHomework(data.stuHmModel)
        if (data.teaEvaluateModel == null) {
            binding.multiChoiceInputLayout.marksView.setGone()
        }
        bindTeaEvaluate(data.teaEvaluateModel)
    }

    /**
     * Hides the count label, the text container and the evaluation block, then binds only the
     * teacher homework.
     */
    fun setTeaHomeworkDat(data: TeaHomeworkUiModel) {
        binding.tvCountryCodeLabel.setGone()
        binding.imglTextContain.setGone()
        binding.layoutAvatar.setGone()
        bindTeaHomework(data, 1)
    }

    /**
     * Null counts render as empty strings, not as 0.
     */
    fun bindTeaHomework(data: TeaHomeworkUiModel, source: Int) {
        binding.txtCountryCode.text = "${data.submittedCount ?: ""}"
        binding.txtFailCountryCode.text = "${data.notSubmitCount ?: ""}"
        binding.txtPhoneNumber.text = "100"

        binding.negativeButton.apply {
            gradeView.text = data.title ?: ""
            nameView.text = data.content ?: ""
            /**
             * ************       附件列表    ************
             * */
            if (leftList.adapter == null) {
                // The adapter null check makes this setup run once per list. Running it on every
                // bind would stack one more spacing decoration each time.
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
                        // Every item after the first gets 12dp above it. For three attachments the
                        // top offsets are 0, 12dp and 12dp.
                        if (index > 0) outRect.top = this@HomeworkContainerView.dp(12)
                    }
                })
            }
            (leftList.adapter as? AttachmentDownloadStatusAdapter)?.apply {
                // A null attachment list is passed on to setList as null.
                setList(data.attachments?.map {
                    it.asAttachmentStatusData()
                }?.toMutableList())
            }

            // 截至时间
            data.deadlineTime?.let {
                // The deadline is formatted with a month-and-day pattern.
                ageView.text = "提交截止时间 ${formatTime(it, "MM月dd日")}"
            } ?: run {
                // Without a deadline, both the badge and the deadline text are hidden.
                badgeView.setGone()
                ageView.setGone()
            }

            schoolView.setRichText {
                // 班级
                data.courseClassInfo?.let { addText(it) }
            }
            // The card is hidden only when both the deadline and the class info are missing.
            if (data.deadlineTime == null && data.courseClassInfo == null) {
                cardLayout.setGone()
            }
            // Avatar and status line are set only when a user exists. Otherwise they keep their
            // earlier contents.
            data.user?.apply {
                avatarView.loadAliyunOss(AliyunOssModel(bucketName, fileName, name)
                ) {
                    transformations(CircleCropTransformation())
                }
                statusView.setRichText {
                    // 昵称
                    name?.let { addText(it) }
                    // 布置时间
                    data.createTime?.let { addText(" 布置于${it}") }
                }
            }
        }
    }

    /**
     * With null data, only the action row of this section is shown. Otherwise the action row is
     * hidden and the divider, profile, detail and attachment rows are shown.
     */
    fun bindStuHomework(data: StuHomeworkUiModel?) {
        binding.multiChoiceInputLayout.nameText.text = "我的作业"
        data ?: run {
            binding.multiChoiceInputLayout.apply {
                divider.setGone()
                profileRow.setGone()
                detailText.setGone()
                itemList.setGone()
                actionRow.setVisible()
            }
            return
        }
        binding.multiChoiceInputLayout.apply {
            actionRow.setGone()
            divider.setVisible()
            profileRow.setVisible()
            detailText.setVisible()
            itemList.setVisible()
        }
        data.user.apply {
            // Runs even when user is null, and then passes null bucket, file and name to the
            // loader.
            binding.multiChoiceInputLayout.avatarImage.loadAliyunOss(AliyunOssModel(this?.bucketName, this?.fileName, this?.name)
            ) {
                transformations(CircleCropTransformation())
            }
            // marksView is only made visible here and never hidden in this method, so a null score
            // leaves it as it was.
            data.score?.let {
                binding.multiChoiceInputLayout.marksView.apply {
                    setMarks(it.toInt())
                    setVisible()
                }
            }
            binding.multiChoiceInputLayout.statusText.text = "${this?.name ?: ""} 提交于 ${data.createTime}"
        }

        // Null or empty content hides detailText again after it was made visible above.
        data.content?.takeIf { it.isNotEmpty() }?.apply {
            binding.multiChoiceInputLayout.detailText.text = data.content
        } ?: run {
            binding.multiChoiceInputLayout.detailText.setGone()
        }
        /**
         * ************       附件列表    ************
         * */
        if (binding.multiChoiceInputLayout.itemList.adapter == null) {
            // This one-time setup follows the same null-adapter guard as the teacher attachment
            // list, so repeated binds add no extra decorations.
            binding.multiChoiceInputLayout.itemList.adapter = AttachmentDownloadStatusAdapter()
            binding.multiChoiceInputLayout.itemList.layoutManager = LinearLayoutManager(context)
            binding.multiChoiceInputLayout.itemList.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val index = parent.getChildAdapterPosition(view)
                    // Same spacing rule as the teacher list: the first attachment gets no top gap
                    // and each later one gets 12dp.
                    if (index > 0) outRect.top = this@HomeworkContainerView.dp(12)
                }
            })
        }
        (binding.multiChoiceInputLayout.itemList.adapter as? AttachmentDownloadStatusAdapter)
            ?.apply {
                setList(data.attachments?.map {
                    it.asAttachmentStatusData()
                }?.toMutableList())
            }
    }

    /**
     * A null evaluation hides the whole evaluation block. Otherwise a null score shows 0, and a
     * missing user name leaves the grader prefix empty.
     */
    fun bindTeaEvaluate(data: TeaEvaluateUiModel?) {
        data ?: run {
            binding.layoutAvatar.setGone()
            return
        }
        binding.layoutAvatar.setVisible()
        binding.nameInputLayout.apply {
            firstText.text = "${data.user?.name ?: ""} 批改于 ${data.createTime}"
            secondText.text = "作业评分：${data.score ?: 0}分"
            thirdText.text = data.content
        }
    }

    companion object
}
