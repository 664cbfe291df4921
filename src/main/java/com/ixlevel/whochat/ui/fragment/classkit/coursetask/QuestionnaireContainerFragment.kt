/*
 * Shows one questionnaire task inside the course task screen and reports whether it can still be
 * submitted. setupViews reads the course, courseware and task ids from the arguments and asks the
 * activity-shared task view model to load the questionnaire detail. Two collectors then watch that
 * task's entry in stateMap: one emits a QuestionnaireAction carrying the submit flag, and the
 * other draws the questionnaire view. taskId must be assigned before setupListeners or
 * submitQuestionnaire read it, or the lateinit access throws.
 */
package com.ixlevel.whochat.ui.fragment.classkit.coursetask

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import ui.base.LazyBindingFragment
import com.garbetra.imcore.di.providers.http.TOTP
import com.ixlevel.whochat.data.network.response.TaskType
import com.ixlevel.whochat.databinding.FragmentQuestionnaireContainerBinding
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import com.ixlevel.whochat.ui.activity.classkit.questionnaire.stu.StuQuestionnaireMainViewModel
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import app.extensions.setVisible
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuestionnaireContainerFragment :
    LazyBindingFragment<FragmentQuestionnaireContainerBinding>(FragmentQuestionnaireContainerBinding::inflate) {

    /**
     * Scoped to the activity, so the host and this fragment share the same stateMap and taskAction
     * flow.
     */
    private val taskViewModel by activityViewModel<CoursewareTaskHomeViewModel>()
    /**
     * Scoped to this fragment; it is used only to send the student's submission.
     */
    private val questionnaireViewModel by viewModel<StuQuestionnaireMainViewModel>()
    private lateinit var taskId: String
    private lateinit var coursewareId: String
    private lateinit var courseId: String

    override fun setupViews() {
        // Each of the three arguments is required; a missing one makes the !! throw here.
        courseId = arguments?.getString("courseId")!!
        coursewareId = arguments?.getString("coursewareId")!!
        taskId = arguments?.getString("taskId")!!
        taskViewModel.loadTaskDetail(courseId, taskId, TaskType.TaskQuestionnaire)
    }

    /**
     * Does nothing unless the task's state is a questionnaire Success and the view builds a
     * non-null submit parameter.
     */
    fun submitQuestionnaire() {
        // A task with no entry in stateMap yields null here, so nothing is submitted.
        val taskDetailState = taskViewModel.stateMap[taskId]?.value
        if (taskDetailState is UiState.Success) {
            val uiData = taskDetailState.uiData
            if (uiData is UiData.QuestionnaireDetailUiState) {
                val param = binding.questionnaireView.buildSubmitParam()
                if (param != null) {
                    questionnaireViewModel.stuSubmitQuestionnaire(param)
                }
            }
        }
    }

    override fun lazyInit(isFirstTime: Boolean) {}

    override fun setupListeners() {
        lifecycleScope.launch {
            // Collection stops when the fragment leaves RESUMED and restarts on resume, so the
            // current state is emitted again on each return.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // If stateMap has no flow for this task yet, the safe call skips collection for
                // this resume.
                taskViewModel.stateMap[taskId]?.collect { taskDetailState ->
                    val questionnaireDetailUiState =
                        (taskDetailState as? UiState.Success)?.uiData as? UiData.QuestionnaireDetailUiState
                            ?: return@collect
                    val questionnaireData = questionnaireDetailUiState.questionnaireData
                    // Only an unviewed, undeleted questionnaire with data, seen by a student, can
                    // have an enabled submit; isViewed of null also counts as unviewed.
                    if (questionnaireDetailUiState.isStuRole
                        && questionnaireDetailUiState.taskDetail?.isViewed != 1
                        && !questionnaireDetailUiState.isQuestionnaireDeleted
                        && questionnaireData != null
                    ) {
                        // A null or non-numeric submitTimes counts as zero. The emitted flag is
                        // hasSubmitted or not expired, so submitTimes "2" past the deadline still
                        // gives true.
                        val hasSubmitted = (questionnaireData.submitTimes?.toIntOrNull() ?: 0) > 0
                        // Device time is shifted by the server offset before comparing. A null
                        // deadline is treated as Long.MAX_VALUE, so it never counts as expired. For example,
                        // with now 1000, offset -200 and deadline 900, 800 > 900 is false, so the
                        // task is not expired.
                        val isExpired = System.currentTimeMillis() + TOTP.timestampOffset.get() >
                                (questionnaireData.submitDeadline ?: Long.MAX_VALUE)
                        // The submit button is hidden once the deadline has passed without any submission
                        taskViewModel.taskAction.emit(
                            CoursewareTaskHomeViewModel.TaskAction.QuestionnaireAction(!(!hasSubmitted && isExpired))
                        )
                    } else {
                        // Teachers, viewed or deleted questionnaires, and missing data always get
                        // a disabled action.
                        taskViewModel.taskAction.emit(
                            CoursewareTaskHomeViewModel.TaskAction.QuestionnaireAction(false)
                        )
                    }
                }
            }
        }
        // Bound to the view lifecycle so binding is only touched while the view exists; unlike the
        // first collector, it is not limited to RESUMED.
        viewLifecycleOwner.lifecycleScope.launch {
            taskViewModel.stateMap[taskId]?.collect { taskDetailState ->
                when (taskDetailState) {
                    is UiState.Failure -> {
                    }

                    is UiState.Loading -> {
                    }

                    is UiState.Success -> {
                        val questionnaireDetailUiState =
                            taskDetailState.uiData as? UiData.QuestionnaireDetailUiState
                                ?: return@collect
                        binding.questionnaireView.run {
                            // The deleted state is checked before the viewed state and wins over
                            // it.
                            if (questionnaireDetailUiState.isQuestionnaireDeleted) {
                                setQuestionnaireDeleted(questionnaireDetailUiState.isStuRole)
                            } else {
                                val taskDetail = questionnaireDetailUiState.taskDetail
                                // Once viewed, the results are shown instead of the editable form;
                                // questionnaireData may be null here.
                                if (taskDetail?.isViewed == 1) {
                                    showAnswerResult(questionnaireDetailUiState.questionnaireData)
                                } else {
                                    questionnaireDetailUiState.questionnaireData?.let {
                                        // The trailing callback runs after the detail is set and
                                        // reveals the questionnaire layout only for students.
                                        setQuestionnaireDetail(it, questionnaireDetailUiState.isStuRole) {
                                            if (questionnaireDetailUiState.isStuRole) {
                                                binding.questionnaireBinding.root.setVisible()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }
}
