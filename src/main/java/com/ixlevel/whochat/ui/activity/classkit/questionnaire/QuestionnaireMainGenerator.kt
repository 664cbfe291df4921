/*
 * Supports the questionnaire screens with role-based tab lists, question-editor fragments,
 * single-picture picking, and preview and deletion of uploaded pictures in the object store.
 * generateQuestionnaireMainTabs resolves the user from the intent or the store, fires the matching
 * role callback, then returns the tabs. previewPicture routes its secondary action into
 * deleteMedia. deleteMedia calls the store client on the IO dispatcher and reports back in the
 * fragment's lifecycle scope. ResultCallback adapts two lambdas to the picture selector's
 * listener.
 */
package com.ixlevel.whochat.ui.activity.classkit.questionnaire

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.util4.GlideImageEngine
import com.alibaba.sdk.android.oss.model.DeleteObjectRequest
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.ui.dialog.ImagePreview
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionTypeAnswerFragment
import com.ixlevel.whochat.ui.fragment.classkit.questionnaire.QuestionTypeChoiceFragment
import com.ixlevel.whochat.ui.view.toast.OcegToast
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.imkit.store.UserInfoManager

object QuestionnaireMainGenerator {

    /**
     * A teacher lists the questionnaires in progress, ended and all; a student those not yet
     * submitted, submitted, past their deadline and all.
     */
    enum class QuestionnaireTab(val title: String) {
        ING("进行中"),
        END("已结束"),
        ALL("全部"),
        SUBMIT_UNDO("未提交"),
        SUBMIT_DONE("已提交"),
        SUBMIT_TIME_OUT("已截止"),
        SUBMIT_ALL("全部");

        companion object {
            /**
             * Returns all seven entries in declaration order, teacher and student tabs together.
             */
            fun allTabs(): List<QuestionnaireTab> = entries
        }
    }

    suspend fun generateQuestionnaireMainTabs(
        activity: QuestionnaireListActivity,
        onStudent: (UserInfo) -> Unit = {},
        onTeacher: (UserInfo) -> Unit = {},
        onParent: (UserInfo) -> Unit = {}
    ): List<QuestionnaireTab> {
        // The "userInfo" extra wins; without it the signed-in user is loaded.
        val user = activity.intent.getParcelableExtra<UserInfo>("userInfo")
            ?: UserInfoManager.instance.loadUserInfo(com.ixlevel.whochat.store.UserInfo.uid)
        // A null user falls through to the student tab set with no callback. Any non-teacher who
        // is not a student gets onParent.
        return if (user?.roleIsTeacher() == true) {
            onTeacher(user)
            listOf(QuestionnaireTab.ING, QuestionnaireTab.END, QuestionnaireTab.ALL)
        } else {
            user?.let { if (it.roleIsStudent()) onStudent(it) else onParent(it) }
            listOf(
                QuestionnaireTab.SUBMIT_UNDO, QuestionnaireTab.SUBMIT_DONE,
                QuestionnaireTab.SUBMIT_TIME_OUT, QuestionnaireTab.SUBMIT_ALL
            )
        }
    }

    /**
     * The question editors by what they edit, free answer or choice (single and multi share one).
     * Editors the host already holds, after a re-creation, are reused.
     */
    fun generateQuestionFragments(host: Fragment): Map<String, Fragment> {
        // Only the host's child fragments are searched, and the first instance of each type is
        // reused.
        val held = host.childFragmentManager.fragments
        return mapOf(
            "QUESTION_TYPE_ANSWER" to (held.filterIsInstance<QuestionTypeAnswerFragment>().firstOrNull()
                ?: QuestionTypeAnswerFragment()),
            "QUESTION_TYPE_CHOICE" to (held.filterIsInstance<QuestionTypeChoiceFragment>().firstOrNull()
                ?: QuestionTypeChoiceFragment()),
        )
    }

    /** Picks one picture from the gallery. */
    fun Context.selectPicture(onResult: (ArrayList<LocalMedia>) -> Unit, onCancel: () -> Unit = {}) {
        // The result is still a list, even though only one picture can be selected.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideImageEngine.getInstance())
            .setMaxSelectNum(1)
            .forResult(ResultCallback(onResult, onCancel))
    }

    /**
     * This call passes no cancel handler, so the default no-op applies.
     */
    fun selectMedia(context: Context, onMediaSelected: (ArrayList<LocalMedia>) -> Unit) {
        context.selectPicture(onMediaSelected)
    }

    /** Shows an uploaded picture; its second button deletes it as deleteMedia does. */
    fun previewPicture(fragment: Fragment, bucketName: String, fileName: String, onDeleted: () -> Unit) {
        // requireContext throws if the fragment is not attached.
        ImagePreview.createBuilder(fragment.requireContext())
            .setOssObject(bucketName, fileName)
            .setShowSecondary(true)
            .setOnSecondaryClick { deleteMedia(fragment, bucketName, fileName, onDeleted) }
            .show()
    }

    /** Removes an uploaded picture from the object store; onDeletedSuccess runs once it is gone. */
    fun deleteMedia(fragment: Fragment, bucketName: String, objectKey: String, onDeletedSuccess: () -> Unit) {
        fragment.lifecycleScope.launch {
            // A thrown exception, a missing client or a null response all count as failure. Only a
            // non-null result from deleteObject yields true.
            val deleted = withContext(Dispatchers.IO) {
                runCatching {
                    ImCoreClient.instance.getOssClientManager().getClient()
                        ?.deleteObject(DeleteObjectRequest(bucketName, objectKey))
                }.getOrNull() != null
            }
            // This line runs back on the lifecycle scope's dispatcher. If the fragment's lifecycle
            // is destroyed first, the coroutine is cancelled and neither branch runs.
            if (deleted) onDeletedSuccess() else OcegToast.showMessage("删除失败!")
        }
    }

    /**
     * Each listener call is forwarded unchanged to its lambda.
     */
    class ResultCallback(
        private val onResultAction: (ArrayList<LocalMedia>) -> Unit,
        private val onCancelAction: () -> Unit
    ) : OnResultCallbackListener<LocalMedia> {
        override fun onCancel() {
            onCancelAction()
        }

        override fun onResult(result: ArrayList<LocalMedia>) {
            onResultAction(result)
        }
    }
}
