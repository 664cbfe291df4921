package com.ixlevel.whochat.ui.activity.classkit.questionnaire

import com.luck.picture.lib.entity.LocalMedia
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
     * Forwards picture-selector results and cancellation to the supplied lambdas.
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
