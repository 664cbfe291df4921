/*
 * A full-screen dialog shows one student's submitted questionnaire. It reads ids and student
 * details from its arguments and fills a header with the avatar, name, structure and submit date.
 * It then loads the answers through the repository and hands the question list to a
 * QuestionAdapter. A missing questionnaireId or studentId closes the dialog before any request is
 * made.
 */
package com.ixlevel.whochat.ui.fragment.classkit.questionnaire

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import util.DensityUtils
import com.ixlevel.whochat.ui.adapter.questionnaire.question.QuestionAdapter
import androidx.lifecycle.lifecycleScope
import coil.transform.CircleCropTransformation
import com.ixlevel.whochat.data.network.dto.QuestionnaireData
import com.ixlevel.whochat.databinding.DialogFragmentStuQuestionnaireTeaPreviewBinding
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.QuestionnaireMainRepository
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin

import app.dialog.FullScreenDialogFragment
import app.extensions.dpToPxInt
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent
import app.util4.setThrottledClickListener
import app.permission2.formatDate

class StuQuestionnaireTeaPreviewDialogFragment : FullScreenDialogFragment<DialogFragmentStuQuestionnaireTeaPreviewBinding>(DialogFragmentStuQuestionnaireTeaPreviewBinding::inflate) {

    override fun onStart() {
        super.onStart()
        // Window height is screen height minus 130dp; with no window the default size stays.
        val win = requireDialog().window ?: return
        val winLp = win.attributes
        // 高度为屏幕高度减去130dp
        winLp.height = DensityUtils.getScreenHeight(requireContext()) - requireContext().dpToPxInt(130)
        win.attributes = winLp
    }

    private val repository: QuestionnaireMainRepository by KoinJavaComponent.inject<QuestionnaireMainRepository>(QuestionnaireMainRepository::class.java)

    override fun setupViews() {
    }

    override fun initView() {
        // Each missing required argument ends initView at once, so the header, adapter and request
        // are all skipped.
        val taskId = arguments?.getString("questionnaireId") ?: run {
            dismissAllowingStateLoss()
            return
        }

        val studentId = arguments?.getString("studentId") ?: run {
            dismissAllowingStateLoss()
            return
        }

        initStudentInfoView()

        // Must be set before fetchData, because showQuestions reaches the adapter by casting
        // binding.list.adapter.
        binding.list.adapter = QuestionAdapter()

        binding.ivArrow.setThrottledClickListener {
            dismissAllowingStateLoss()
        }
        fetchData(taskId, studentId)
    }

    private fun fetchData(
        taskId: String,
        studentId: String,
    ) {
        lifecycleScope.launch {
            val result = repository.getStudentQuestionnaireDetail(taskId, studentId)
            // An error without a message shows nothing, and any other result type is ignored.
            if (result is NetworkResult.Error) {
                val msg = result.message
                if (msg != null) {
                    OcegToast.showMessage(msg)
                }
            } else if (result is NetworkResult.Success) {
                showQuestions(result.data)
            }
        }
    }

    private fun showQuestions(data: QuestionnaireData?) {
        (binding.list.adapter as? QuestionAdapter)?.setList(data?.questionList)
    }

    private fun initStudentInfoView() {
        val bucketName = arguments?.getString("bucketName")
        val account = arguments?.getString("fileName")
        val studentName = arguments?.getString("studentName")
        val structure = arguments?.getString("studentStructure")
        val submitTimeStr = arguments?.getString("submitTime")
        // The avatar is built from the bucketName and fileName arguments, cropped to a circle.
        binding.ivSubmitUser.loadAliyunOss(AliyunOssModel(bucketName, account, studentName)) {
            transformations(CircleCropTransformation())
        }
        binding.subtitle.text = "${studentName}的提交结果"
        // The title is the structure plus two spaces, then the date part. Structure "A" with a
        // numeric submitTime gives "A  | 提交与" followed by the MM月dd日 date.
        val submit = "${structure ?: ""}  "
        val submitTime =
            if (submitTimeStr == null) {
                ""
            } else {
                // A submitTime that is not a whole number leaves the date part empty.
                val time = submitTimeStr.toLongOrNull()
                val showStr = time?.let { formatDate(it, "MM月dd日") }
                if (showStr == null) {
                    ""
                } else {
                    " | 提交与$showStr"
                }
            }
        binding.title.text = "$submit$submitTime"
    }
}
