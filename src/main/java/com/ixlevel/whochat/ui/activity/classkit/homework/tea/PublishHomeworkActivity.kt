/*
 * Lets a teacher write a homework with a title, requirements, an optional deadline, a resubmission
 * switch and up to 15 attachments, then publish it to groups and their courses. Two text watchers
 * set observable flags, and these enable the header publish button only when both text fields are
 * non-empty. Attachments come from the system content picker and are uploaded by
 * AttachmentUploadViewModel, whose uploadFilesFlow redraws the list adapter. The deadline and the
 * chosen classes come back over FlowEventBus. Publishing first stores homeworkInfo in
 * checkPublishParams, then uploadCreateHomework sends a copy with the target lists, shows a
 * loading popup and finishes the screen on success.
 */
package com.ixlevel.whochat.ui.activity.classkit.homework.tea

import app.chat.upload.UploadFileAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.network.dto.HomeworkInfoParam
import com.ixlevel.whochat.databinding.ActivityTeaPublishHomeworkBinding
import com.ixlevel.whochat.imkit.session.SessionListViewModel
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.classkit.homework.AttachmentUploadViewModel
import com.ixlevel.whochat.ui.adapter.homework.AttachmentTypeAdapter
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.dialog.classkit.homework.AttachmentTypeChooseBottomDialog
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnairePublishClassFragment
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionnaireTimeEffectDialog
import com.ixlevel.whochat.ui.uimodel.UploadFileData
import com.ixlevel.whochat.ui.view.toast.OcegToast
import date.DateHelper
import app.extensions.dpToPxInt
import app.extensions.setVisible
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.util4.ClickDebouncer
import app.util4.setThrottledClickListener
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

class PublishHomeworkActivity : BindingActivity<ActivityTeaPublishHomeworkBinding>(ActivityTeaPublishHomeworkBinding::inflate) {
    private val debounceUtils by lazy { ClickDebouncer() }
    /**
     * Read from the intent extras in setupViews; if either one is null, publishing goes through
     * the class-selection fragment instead of going directly to the group.
     */
    private var gid: String? = null
    private var courseId: String? = null

    private val sessionListViewModel: SessionListViewModel by inject()
    private val publishViewModel: PublishHwViewModel by viewModel()

    private val attachmentViewModel: AttachmentUploadViewModel by viewModel()

    /**
     * The delegate runs only when the value actually changes, and null counts as not filled, so
     * the button stays disabled until both text watchers have reported true.
     */
    private var titleIsInput: Boolean? by Delegates.observable<Boolean?>(null) { _,old,new ->
        if (old != new) setSubmitEnabled(new == true && descIsInput == true)
    }

    private var descIsInput: Boolean? by Delegates.observable<Boolean?>(null) { _,old,new ->
        if (old != new) setSubmitEnabled(new == true && titleIsInput == true)
    }

    /**
     * Deadline in epoch milliseconds, as received from the time dialog; null means no deadline and
     * is sent as a null submitDeadline.
     */
    private var deadline: Long?= null
    /**
     * Built by checkPublishParams and copied with the target lists in uploadCreateHomework, which
     * does nothing while this is still null.
     */
    private var homeworkInfo: HomeworkInfoParam? = null
    private var loadingPopup: LoadingPopupView? = null

    companion object {
        /**
         * Each FlowEventBus subscription in setupListeners only receives events posted under the
         * same key string.
         */
        private const val EVENT_PUBLISH_SELECT_COURSE = "event_publish_questionnaire_select_cource"
        private const val KEY_END_TIME = "event_questionnaire_end_time"
        private const val EVENT_TEA_PUBLISH_HW = "event_tea_publish_hw"
    }

    private val maxAttachmentCount = 15

    private val pickFilesLauncher = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        // 数量校验（不超过剩余可选数量）
        val curList = (binding.messageList.adapter as? UploadFileAdapter)?.data ?: emptyList()
        // Counts every item currently in the adapter, including items still uploading; e.g. 12
        // listed and 5 picked gives remaining 3, so the toast shows and only the first 3 URIs are
        // uploaded.
        val remaining = maxAttachmentCount - curList.size
        if (uris.size > remaining) {
            OcegToast.showMessage("文件数量不超过15个")
        }

        // 处理选中的文件
        uris.take(remaining).forEach { uri ->
            val attachmentType = AttachmentTypeAdapter.typeOf(uri, this@PublishHomeworkActivity)
            attachmentViewModel.uploadFile(uri, attachmentType)
        }
    }

    override fun setupViews() {
        // Both extras are optional; a missing one sends publishing through the class picker.
        courseId = intent.getStringExtra("courseId")
        gid = intent.getStringExtra("gid")

        initToolbar()
        initTextWatchers()
        initAttachment()

        // The publish button starts disabled and unselected, and the text-watcher flags enable it
        // later.
        binding.headerInclude.tvNext.setText("发布")
        binding.headerInclude.ivNextLoading.setImageResource(R.drawable.ic_next_loading)
        binding.headerInclude.ivNextLoading.setVisible()
        binding.headerInclude.llNext.apply {
            isEnabled = false
            isSelected = false
        }
        binding.llPublishTime.setThrottledClickListener {
            // The dialog reports its choice through the KEY_END_TIME event handled in
            // setupListeners.
            QuestionnaireTimeEffectDialog().show(supportFragmentManager, QuestionnaireTimeEffectDialog::class.simpleName)
        }
        binding.headerInclude.llNext.setThrottledClickListener {
            checkPublishParams()
        }
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            // The pair holds the display text first and the deadline in milliseconds second; only
            // the number is used when checking and sending.
            FlowEventBus.subscribe<Pair<String, Long>>(KEY_END_TIME) { timeString ->
                binding.subtitleText.setText(timeString.first)
                binding.subtitleText.setTextColor(resources.getColor(R.color.text_time_selected))
                deadline = timeString.second
            }
        }
        lifecycleScope.launch {
            // The list is replaced through a diff, so deletions and progress changes from the view
            // model animate in place.
            attachmentViewModel.uploadFilesFlow.collect {
                (binding.messageList.adapter as? UploadFileAdapter)?.setDiffNewData(it?.toMutableList())
            }
        }
        lifecycleScope.launch {
            attachmentViewModel.uploadEventFlow.collect {
                it?.run { OcegToast.showMessage(it) }
            }
        }
        lifecycleScope.launch {
            // Builds two parallel lists from the selected groups, skipping any group without a
            // course id.
            FlowEventBus.subscribe<List<GroupInfo>>(EVENT_PUBLISH_SELECT_COURSE) { data ->
                val gidList = mutableListOf<String>()
                val courseList = mutableListOf<String>()
                data.forEach {
                    gidList.add(it.gid)
                    it.courseInfo?.courseId?.also { course -> courseList.add(course) }
                }
                // Equal sizes mean every selected group had a course id; e.g. 3 groups with one
                // lacking a course gives 3 against 2, and nothing is published.
                if (gidList.size == courseList.size &&
                    gidList.isNotEmpty() &&
                    courseList.isNotEmpty()) {
                    // uploadCreateHomework is a suspend function, so it needs its own coroutine
                    // here.
                    lifecycleScope.launch { uploadCreateHomework(gidList, courseList) }
                }
            }
        }
    }

    private fun initToolbar() {
        binding.toolBar.apply {
            setTitle("发布作业")
            setNavigationImageResource(R.drawable.ic_back)
            // Back navigation asks for confirmation, because leaving discards the draft.
            setNavigationOnClickListener {
                showCloseCheckDialog()
            }
        }
    }

    private fun initTextWatchers() {
        binding.etHomeworkTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Only an empty field counts as missing; text made only of spaces still enables
                // publishing.
                titleIsInput =  !s?.toString().isNullOrEmpty()
            }

        })

        binding.etHomeworkDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            override fun afterTextChanged(s: Editable?) {
                descIsInput = !s?.toString().isNullOrEmpty()
            }

        })
    }

    private fun initAttachment() {
        binding.footerInclude.tvNext.text = "添加附件"
        binding.footerInclude.root.setThrottledClickListener { 
            showAttachmentTypeChooseDialog()
        }

        binding.messageList.layoutManager = LinearLayoutManager(this)
        binding.messageList.addItemDecoration(SpaceItemDecoration())
        val adapter = UploadFileAdapter().apply {
            // Opens the tapped file in an external viewer, granting it read access to the content
            // URI.
            setOnItemClickListener { a, _, p ->
                val item = a.data.getOrNull(p) as? UploadFileData ?: return@setOnItemClickListener
                // 处理item点击事件
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setDataAndType(item.uri, contentResolver.getType(item.uri))
                }
                if (intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                } else {
                    Toast.makeText(context, "没有可用的应用", Toast.LENGTH_SHORT).show()
                }
            }
            setOnItemChildClickListener { a, v, p ->
                val item = a.data.getOrNull(p) as? UploadFileData ?: return@setOnItemChildClickListener
                // 处理item子控件点击事件
                if (v.id == R.id.ibRemove) {
                    // Removal goes through the view model, and the adapter updates when
                    // uploadFilesFlow emits.
                    attachmentViewModel.deleteUploadFile(item)
                }
            }
        }
        binding.messageList.adapter = adapter
    }

    /** 根据类型启动系统选择器 */
    private fun launchAttachmentPicker(type: AttachmentTypeAdapter.AttachmentType) {
        try {
            // The picker's MIME filter depends on the chosen type; a device without a matching
            // picker raises ActivityNotFoundException, which is shown as a toast.
            pickFilesLauncher.launch(AttachmentTypeAdapter.pickerMimeType(type))
        } catch (e: ActivityNotFoundException) {
            OcegToast.showMessage("当前设备不支持文件选择")
        }
    }

    /**
     * A weak reference reuses the dialog while it is still alive without keeping it in memory
     * after it is released.
     */
    private var dialogRef: WeakReference<AttachmentTypeChooseBottomDialog>? = null
    private fun showAttachmentTypeChooseDialog() {
        val dialog = dialogRef?.get()
            ?: AttachmentTypeChooseBottomDialog().also { dialogRef = WeakReference(it) }
        dialog.apply {
            // The listener is set again on every show, so a reused dialog calls back into the
            // current activity.
            listener = { type ->
                launchAttachmentPicker(type)
            }
        }
        dialog.show(supportFragmentManager, AttachmentTypeChooseBottomDialog::class.simpleName)
    }

    private fun showCloseCheckDialog() {
        MessageDialog(this)
            .withTitle("确定退出当前作业发布？")
            .withContent("退出后，将无法保存当前作业更改")
            .withTitleStyle { it.textSize = 18F }
            .withContentStyle { it.textSize = 16F }
            .withCancelStyle {
                it.textSize = 16F
                it.setTextColor(ContextCompat.getColor(it.context, R.color.dialog_cancel_text))
            }
            .withConfirmStyle {
                it.textSize = 16F
                it.background = ContextCompat.getDrawable(it.context, R.drawable.bg_dialog_confirm)
                it.setTextColor(ContextCompat.getColor(it.context, R.color.dialog_confirm_text))
            }
            .withConfirmClick { finish() }.show()
    }

    /**
     * Checks run in order: title, requirements, a deadline not in the past, and no uploads in
     * progress; the first one that fails shows a toast and stops.
     */
    private fun checkPublishParams() {
        lifecycleScope.launch {
            val title = binding.etHomeworkTitle.text?.toString()
            val desc = binding.etHomeworkDesc.text?.toString()
            if (title.isNullOrEmpty()) {
                OcegToast.showMessage("作业标题不能为空")
                return@launch
            }
            if (desc.isNullOrEmpty()) {
                OcegToast.showMessage("作业要求不能为空")
                return@launch
            }
            // A deadline of null passes; e.g. a deadline one minute before now is rejected.
            if (deadline != null &&
                deadline!! < DateHelper.toCalendar(DateHelper.now()).timeInMillis) {
                OcegToast.showMessage("结束时间不能早于当前时间")
                return@launch
            }
            if (attachmentViewModel.hasActiveUploads()) {
                OcegToast.showMessage("文件上传中，暂不可发布")
                return@launch
            }
            (binding.messageList.adapter as? UploadFileAdapter)?.data
                ?.mapNotNull { it.attachmentData }
                .also { attachments ->
                    val enableSearch = if (binding.enableSwitch.isChecked) 1 else 0
                    homeworkInfo = HomeworkInfoParam(
                        homeworkId = null,
                        title = title,
                        content = desc,
                        totalScore = 100,
                        isCompulsory = null,
                        submitDeadline = deadline?.toString(),
                        type = 1,
                        canResubmit = enableSearch,
                        courseIdList = null,
                        gidList = null,
                        attachmentList = attachments
                    )

                    // Single-element lists are built from the launching group and course when both
                    // are known.
                    val group = gid?.let { listOf(it) }
                    val course = courseId?.let { listOf(it) }
                    // Without both ids the class-selection fragment picks targets, and its result
                    // comes back through EVENT_PUBLISH_SELECT_COURSE; the gid extra is passed to
                    // it when present.
                    if (group.isNullOrEmpty() || course.isNullOrEmpty()) {
                        val questionnairePublishClassFragment = QuestionnairePublishClassFragment()
                        val param = Bundle()
                        intent.getStringExtra("gid")?.also {
                            param.putString("gid", it)
                        }
                        questionnairePublishClassFragment.arguments = param
                        questionnairePublishClassFragment.show(
                            supportFragmentManager,
                            QuestionnairePublishClassFragment::class.simpleName
                        )
                    } else {
                        uploadCreateHomework(group, course)
                    }
                }
        }
    }

    private fun showLoading() {
        // Any earlier popup is dismissed first, so repeated calls do not stack loading views.
        loadingPopup?.dismiss()
        loadingPopup = XPopup.Builder(this).asLoading()
        loadingPopup?.show()
        // The button is disabled while a request is running, so a second tap cannot publish twice.
        setSubmitEnabled(false)
    }

    private fun dismissLoading() {
        loadingPopup?.dismiss()
        // Re-enables the button so that a failed publish can be tried again.
        setSubmitEnabled(true)
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        binding.headerInclude.llNext.apply {
            // isSelected always follows isEnabled, so the button's selected state matches whether
            // it can be used.
            this.isEnabled = enabled
            this.isSelected = enabled
        }
    }

    private suspend fun uploadCreateHomework(gid: List<String>, course: List<String>) {
        // Returns quietly if checkPublishParams has not stored the homework yet, which can happen
        // when a class-selection event arrives first.
        val homework = homeworkInfo ?: return
        showLoading()
        publishViewModel.createHomework(
            homework.copy(courseIdList = course, gidList = gid),
            {
                OcegToast.showMessageAlt("发布成功")
                // The course ids are broadcast under EVENT_TEA_PUBLISH_HW before the screen
                // finishes.
                lifecycleScope.launch { FlowEventBus.emit(EVENT_TEA_PUBLISH_HW, course) }
                dismissLoading()
                finish()
            },
            {
                // A null error message skips the toast, but loading is dismissed either way.
                it?.run { OcegToast.showMessage(it) }
                dismissLoading()
            })
    }

    class SpaceItemDecoration : RecyclerView.ItemDecoration() {
        /**
         * Adds a 12dp top gap above every item except the first; a view without an adapter
         * position (-1) also gets no gap.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // 获取当前条目的位置
            val position = parent.getChildAdapterPosition(view)
            // 如果不是第一个条目，添加上间距
            if (position > 0) {
                outRect.top = view.context.dpToPxInt(12)
            }
        }
    }
}
