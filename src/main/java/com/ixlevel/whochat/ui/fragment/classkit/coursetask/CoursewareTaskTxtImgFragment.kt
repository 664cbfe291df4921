/*
 * Shows a text-and-image courseware task. It reads three string arguments and asks the
 * activity-scoped view model to load the task detail. It then renders the task name, the
 * description and the attachment images from that task's state flow. A second collector runs only
 * while the fragment is resumed and asks the view model to mark the task learned when the detail
 * says it is not. Tapping an image opens a full-screen preview of all attachments. taskId must be
 * assigned in setupViews before setupListeners reads it, or the lateinit access throws.
 */
package com.ixlevel.whochat.ui.fragment.classkit.coursetask

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAliyunOss
import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import ui.base.LazyBindingFragment
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData.AttachmentData.Companion.asAliyunOssModel
import com.ixlevel.whochat.data.network.response.TaskType
import com.ixlevel.whochat.databinding.FragmentCoursewareTaskTxtImgBinding
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import com.ixlevel.whochat.ui.dialog.ImagePreview
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import com.ixlevel.whochat.utils.coil.AliyunOssModel
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.extensions.setGone
import app.extensions.setVisible
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.res2.LayoutIds
import app.res2.ResourceIds

class CoursewareTaskTxtImgFragment : LazyBindingFragment<FragmentCoursewareTaskTxtImgBinding>(FragmentCoursewareTaskTxtImgBinding::inflate) {

    /**
     * Scoped to the host activity, so the state for this task lives in the activity's view model
     * and is looked up by taskId.
     */
    private val viewModel: CoursewareTaskHomeViewModel by activityViewModel()

    private lateinit var courseId: String
    private lateinit var coursewareId: String
    private lateinit var taskId: String

    override fun lazyInit(isFirst: Boolean) {}

    override fun setupViews() {
        // Each argument is required; a missing one throws a NullPointerException through the
        // non-null assertion.
        courseId = arguments?.getString("courseId")!!
        coursewareId = arguments?.getString("coursewareId")!!
        taskId = arguments?.getString("taskId")!!

        viewModel.loadTaskDetail(courseId, taskId, TaskType.TaskTxtImg)
    }

    override fun setupListeners() {
        // Rendering collects for the whole view lifetime, not just while resumed. If no flow
        // exists for taskId, nothing is collected.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.stateMap[taskId]?.collect {
                renderState(it)
            }
        }
        // Uses the fragment's lifecycle rather than the view's. Collection is cancelled when the
        // fragment drops below RESUMED and starts again on each return, so handleState sees the
        // state again on every resume.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.stateMap[taskId]?.collect {
                    handleState(it)
                }
            }
        }
    }

    private fun renderState(it: UiState) {
        // A non-Success state, or a Success carrying other data, leaves the views unchanged.
        when (val uiData = (it as? UiState.Success)?.uiData) {
            is UiData.CourseTxtImgUiState -> {
                binding.subtitleView.text = uiData.taskDetail?.taskName ?: ""

                // An empty description is treated like a missing one, so the description view is
                // hidden rather than shown blank.
                val desc = uiData.taskDetail?.description?.ifEmpty {
                    null
                }

                desc?.let {
                    binding.tvDesc.text = it
                    binding.tvDesc.setVisible()
                } ?: let {
                    binding.tvDesc.setGone()
                }

                // The layout manager, adapter and click listener are attached only on the first
                // Success render; later emissions only replace the list.
                if (binding.recyclerView.adapter == null) {
                    binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                    binding.recyclerView.adapter = imageAdapter
                    imageAdapter.setOnItemClickListener(::onItemClick)

                }

                // Null entries are dropped before the list reaches the adapter.
                imageAdapter.setList(uiData.taskDetail?.attachmentList?.filterNotNull())
            }

            else -> return
        }
    }

    private val imageAdapter =
        object : BaseQuickAdapter<CoursewareTaskDetailData.AttachmentData, BaseViewHolder>(LayoutIds.itemCoursewareTaskImage) {
            override fun convert(
                holder: BaseViewHolder,
                item: CoursewareTaskDetailData.AttachmentData
            ) {
                holder.getViewOrNull<AppCompatImageView>(ResourceIds.ivImage)
                    ?.apply {
                        // Each image is loaded from the item's bucket and file name. The third
                        // field is passed as null and the completion callback is empty.
                        this.loadAliyunOss(AliyunOssModel(
                                item.bucketName,
                                item.fileName,
                                null
                            )
                        ) {

                        }
                    }
            }
        }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Every adapter item is converted in order, and the preview opens at the tapped position.
        ImagePreview.showFullScreen(
            childFragmentManager,
            adapter.data
                .mapNotNull {
                    (it as? CoursewareTaskDetailData.AttachmentData)?.asAliyunOssModel()
                }, position
        )
    }


    private fun handleState(it: UiState) {
        when (val uiData = (it as? UiState.Success)?.uiData) {
            is UiData.CourseTxtImgUiState -> {
                // Only an explicit false starts learnTask; a null detail or a null flag does
                // nothing. Because this runs on each resume, learnTask can be called again until
                // the state reports the task as learned.
                if (uiData.taskDetail?.isLearned == false) {
                    viewModel.learnTask(taskId, coursewareId, TaskType.TaskTxtImg)
                }
            }

            else -> return
        }
    }
}
