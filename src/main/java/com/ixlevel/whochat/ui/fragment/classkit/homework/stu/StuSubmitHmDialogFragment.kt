/*
 * A full-screen dialog where a student writes an answer to a homework task, attaches files and
 * submits both. Files chosen in the system picker go to attachmentViewModel one at a time for
 * upload. Its uploadFilesFlow then fills the attachment list and, with the text field, sets
 * whether the submit button is enabled. On submit, the text and each uploaded item's
 * attachmentData are packed into a HomeworkSubmitParam and passed to stuViewModel. On success a
 * FlowEventBus event is emitted and the dialog closes. initView reads the required "homeworkId"
 * argument and dismisses the dialog if it is absent.
 */
package com.ixlevel.whochat.ui.fragment.classkit.homework.stu

import android.content.ActivityNotFoundException
import android.graphics.Color
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.upload.UploadFileAdapter
import app.extensions.dpToPxInt
import app.extensions.setupHideKeyboardOnClick
import com.garbetra.base.utils.visible
import app.permission2.FileOpener
import com.lxj.xpopup.XPopup
import app.res2.ColorRes
import app.res2.DrawableIds
import app.res2.ResourceIds
import app.res2.WindowAnimations
import util.android.color
import androidx.core.content.ContextCompat
import app.util4.SystemBarsUtils
import app.util4.cancelRotation
import app.util4.setThrottledClickListener
import app.util4.startRotation
import com.lxj.xpopup.impl.LoadingPopupView
import com.ixlevel.whochat.data.network.dto.HomeworkSubmitParam
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.databinding.DialogFragmentStuSubmitHwBinding
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.network.flow.FlowEventBus
import com.ixlevel.whochat.ui.activity.classkit.homework.AttachmentUploadViewModel
import com.ixlevel.whochat.ui.adapter.homework.AttachmentTypeAdapter
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.dialog.classkit.homework.AttachmentTypeChooseBottomDialog
import com.ixlevel.whochat.ui.uimodel.UploadFileData
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.FullScreenBindingDialogFragment
import java.lang.ref.WeakReference

class StuSubmitHmDialogFragment : FullScreenBindingDialogFragment<DialogFragmentStuSubmitHwBinding>(DialogFragmentStuSubmitHwBinding::inflate) {
    private val stuViewModel by viewModel<StuSubmitHmViewModel>()
    private val attachmentViewModel by viewModel<AttachmentUploadViewModel>()

    /**
     * Upper limit on attachments, enforced only in the picker callback below.
     */
    private val maxAttachmentCount = 15

    /**
     * Assigned in initView from the arguments; submit reads it when building the request.
     */
    private lateinit var homeworkId: String
    /**
     * Holds the type chooser weakly: showAttachmentTypeChooseDialog reuses it while it is still
     * referenced and otherwise creates a new one.
     */
    private var attachmentTypeDialogRef: WeakReference<AttachmentTypeChooseBottomDialog>? = null
    /**
     * The loading popup currently on screen; submit dismisses any earlier one before creating
     * another.
     */
    private var loadingPopup: LoadingPopupView? = null

    // 多文件选择，附件类型由 [AttachmentTypeAdapter.typeOf] 推断
    private val pickFilesLauncher = registerForActivityResult(
        ActivityResultContracts.GetMultipleContents(),
    ) { uris ->
        val currentCount = (binding.rvAttachment.adapter as? UploadFileAdapter)?.data?.size ?: 0
        // The current count comes from the adapter, which mirrors uploadFilesFlow through
        // initObserver. Example: with 12 attachments and 5 files picked, remaining is 3, the limit
        // toast is shown and only the first 3 URIs are uploaded.
        val remaining = maxAttachmentCount - currentCount
        if (uris.size > remaining) {
            OcegToast.showMessage("文件数量不超过${maxAttachmentCount}个")
        }
        // Items are not added to the adapter here; each upload reaches the list only when the view
        // model updates uploadFilesFlow.
        uris.take(remaining).forEach { uri ->
            val type = AttachmentTypeAdapter.typeOf(uri, requireContext())
            attachmentViewModel.uploadFile(uri, type)
        }
    }

    /**
     * Adds a 12dp gap above every attachment row except the first.
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: androidx.recyclerview.widget.RecyclerView,
            state: androidx.recyclerview.widget.RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Only positions above 0 get the offset, so the first row and views with no adapter
            // position (-1) stay flush.
            if (parent.getChildAdapterPosition(view) > 0) {
                outRect.top = view.context.dpToPxInt(12)
            }
        }
    }

    /**
     * Sets up the attachment list: tapping a row opens the file, and its delete button asks the
     * view model to remove it. The list itself changes only through uploadFilesFlow.
     */
    private fun initAttachment() {
        binding.layoutAddAttachment.setThrottledClickListener { showAttachmentTypeChooseDialog() }

        binding.rvAttachment.layoutManager = LinearLayoutManager(requireContext())
        binding.rvAttachment.addItemDecoration(SpacingItemDecoration())

        val adapter = UploadFileAdapter().apply {
            setOnItemClickListener { _, _, position ->
                val data = this.data.getOrNull(position) as? UploadFileData ?: return@setOnItemClickListener
                FileOpener.openFileUri(requireContext(), data.fileName, data.uri)
            }

            setOnItemChildClickListener { _, view, position ->
                val data = this.data.getOrNull(position) as? UploadFileData ?: return@setOnItemChildClickListener
                when (view.id) {
                    // The delete button is the only child view with a handler; other child clicks
                    // do nothing.
                    ResourceIds.deleteButton -> {
                        attachmentViewModel.deleteUploadFile(data)
                    }
                    else -> {}
                }
            }
        }
        binding.rvAttachment.adapter = adapter
    }

    /**
     * Two collectors run in lifecycleScope: one refreshes the list and the submit state on each
     * change to the file list, and the other shows each non-null upload message as a toast.
     */
    override fun initObserver() {
        lifecycleScope.launch {
            attachmentViewModel.uploadFilesFlow.collect { files ->
                (binding.rvAttachment.adapter as? UploadFileAdapter)?.setDiffNewData(
                    files?.toMutableList(),
                )
                // Attachments alone can enable submit, so the button state is checked again after
                // every list update.
                updateSubmitButtonState()
            }
        }

        lifecycleScope.launch {
            attachmentViewModel.uploadEventFlow.collect { result ->
                result?.let {
                    OcegToast.showMessage(it)
                }
            }
        }
    }

    override fun initView() {
        val id = arguments?.getString("homeworkId")
        if (id == null) {
            dismiss()
            return
        }
        homeworkId = id
        // The hide-keyboard-on-click setup is applied to the context before the views are
        // initialised.
        requireContext().setupHideKeyboardOnClick()
        initToolbar()
        initAttachment()

        // Typing alone can enable submit, so the button state is checked after every text change.
        binding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSubmitButtonState()
            }
        })

        // The button starts disabled; isSelected is always set together with isEnabled.
        binding.layoutNext.llNext.isEnabled = false
        binding.layoutNext.llNext.isSelected = false
        binding.layoutNext.tvNext.text = "提交"
        binding.layoutNext.ivNextLoading.setImageResource(DrawableIds.nextIcon)
        binding.layoutNext.ivNextLoading.visible()
        // Throttled so that quick repeat taps do not start more than one submit.
        binding.layoutNext.llNext.setThrottledClickListener { submit() }
    }

    private fun initToolbar() {
        binding.toolbar.setNavigationImageResource(DrawableIds.navigationIcon)
        binding.toolbar.setNavigationOnClickListener {
            showCloseCheckDialog()
        }

        val studentId = arguments?.getString("studentId")
        val studentName = arguments?.getString("studentName")

        lifecycleScope.launch {
            if (studentName == null && studentId != null) {
                val userInfo = UserInfoManager.instance.loadUserInfo(studentId)
                userInfo?.name
            }
            binding.toolbar.setTitle("提交作业")
        }
    }

    /**
     * 附件点击事件，打开附件选择弹框
     */
    private fun showAttachmentTypeChooseDialog() {
        val attachmentTypeChooseBottomDialog = (attachmentTypeDialogRef?.get() ?: null) ?: run {
            val dialog = AttachmentTypeChooseBottomDialog()
            attachmentTypeDialogRef = WeakReference(dialog)
            dialog
        }

        // The listener is assigned again on each show, so a reused chooser also launches this
        // fragment's picker.
        attachmentTypeChooseBottomDialog.listener = { type ->
            launchAttachmentPicker(type)
        }

        attachmentTypeChooseBottomDialog.show(
            childFragmentManager,
            AttachmentTypeChooseBottomDialog::class.simpleName
        )
    }

    /**
     * 根据用户选择的类型启动对应的系统文件选择器。实际上传目标类型
     * 由 [AttachmentTypeAdapter.typeOf] 判定。
     */
    private fun launchAttachmentPicker(type: AttachmentTypeAdapter.AttachmentType) {
        try {
            // The MIME filter comes from the chosen type. If no app can handle the picker intent,
            // launch throws ActivityNotFoundException, which becomes a toast.
            pickFilesLauncher.launch(AttachmentTypeAdapter.pickerMimeType(type))
        } catch (_: ActivityNotFoundException) {
            OcegToast.showMessage("当前设备不支持文件选择")
        }
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        val decorView = window.decorView
        // ORs in the layout-fullscreen flag so the window's other UI flags are kept.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        SystemBarsUtils.applyBarColors(window, false, Color.WHITE, Color.WHITE)
        // The window attributes are copied, changed and assigned back so the animation setting
        // applies.
        val params = window.attributes
        params.windowAnimations = WindowAnimations.dialogAnimation
        window.attributes = params
    }

    /**
     * Runs in lifecycleScope and returns the launched Job.
     */
    private fun submit() = lifecycleScope.launch {
        // 作业内容或附件至少其一；有文件正在上传时不允许提交
        val content = binding.etContent.text?.toString()
        // Returns with no message when there is neither text nor any attachment; the disabled
        // button normally prevents reaching this point.
        if (content.isNullOrEmpty() && attachmentViewModel.uploadFilesFlow.value.isNullOrEmpty()) return@launch
        // Even when the button is enabled, submitting is refused while any file is still
        // uploading.
        if (attachmentViewModel.hasActiveUploads()) {
            OcegToast.showMessage("文件上传中，暂不可发布")
            return@launch
        }
        // 显示加载
        loadingPopup?.dismiss()
        loadingPopup = XPopup.Builder(context).asLoading()
        loadingPopup?.show()
        binding.layoutNext.ivNextLoading.setImageResource(DrawableIds.loadingIcon)
        binding.layoutNext.ivNextLoading.startRotation()
        // Items whose attachmentData is null are skipped. Example: 3 rows with one null give a
        // list of 2. The result is null only if the adapter is not an UploadFileAdapter or its
        // data is null.
        val attachments: ArrayList<CoursewareTaskDetailData.AttachmentData>? =
            (binding.rvAttachment.adapter as? UploadFileAdapter)?.data
                ?.mapNotNullTo(arrayListOf()) { it.attachmentData }
        val param = HomeworkSubmitParam(
            homeworkId = homeworkId,
            resultContent = content,
            attachmentList = attachments
        )

        // On success: show a toast, restore the icon, emit the event, close the popup and dismiss
        // the dialog. On failure the loading state is only cleared; no message is shown here.
        stuViewModel.submitHomework(param, {
            OcegToast.showMessageAlt("提交成功")
            hideNextLoading()
            lifecycleScope.launch {
                // Emitted in its own coroutine in lifecycleScope, with the submitted param under
                // "homeworkParam".
                FlowEventBus.emit("event_stu_publish_hw", hashMapOf("homeworkParam" to param))
            }
            loadingPopup?.dismiss()
            dismiss()
        }, {
            hideNextLoading()
            loadingPopup?.dismiss()
        })
    }

    /**
     * Stops the spinner that submit started and brings back the arrow icon.
     */
    private fun hideNextLoading() {
        binding.layoutNext.ivNextLoading.cancelRotation()
        binding.layoutNext.ivNextLoading.setImageResource(DrawableIds.nextIcon)
    }

    /**
     * Asks for confirmation only when text has been entered; attachments alone close the dialog
     * without asking.
     */
    private fun showCloseCheckDialog() {
        val inputText: String? = binding.etContent.text?.toString()
        if (inputText.isNullOrEmpty()) {
            dismiss()
            return
        }
        MessageDialog(requireContext()).withTitle("确定退出当前作业编辑？")
            .withContent("退出后，将无法保存当前作业更改")
            .withTitleStyle { it.textSize = 18f }
            .withContentStyle { it.textSize = 16f }
            .withCancelStyle {
                it.textSize = 16f
                it.setTextColor(resources.color(ColorRes.cancelTextColor))
            }
            .withConfirmStyle {
                it.textSize = 16f
                it.background = ContextCompat.getDrawable(requireContext(), DrawableIds.confirmBackground)
                it.setTextColor(resources.color(ColorRes.confirmTextColor))
            }
            .withConfirmClick {
                dismiss()
            }
            .show()
    }

    /**
     * Uses the same rule as submit's first check (text or at least one attachment). Active uploads
     * are not considered here; submit checks for them.
     */
    private fun updateSubmitButtonState() {
        val canSubmit = !binding.etContent.text.isNullOrEmpty()
                || !attachmentViewModel.uploadFilesFlow.value.isNullOrEmpty()
        binding.layoutNext.llNext.isEnabled = canSubmit
        binding.layoutNext.llNext.isSelected = canSubmit
    }
}
