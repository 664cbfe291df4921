package com.ixlevel.whochat.ui.activity.classkit.questionnaire

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.garbetra.base.model.UserInfo

object QuestionnaireMainGenerator {

    suspend fun generateQuestionnaireMainTabs(
        activity: QuestionnaireListActivity,
        onStudent: (UserInfo) -> Unit = {},
        onTeacher: (UserInfo) -> Unit = {},
        onParent: (UserInfo) -> Unit = {}
    ): List<QuestionnaireTab> {
        // This is null when the "userInfo" extra is absent, so the tabs then carry no user.
        val user = activity.intent.getParcelableExtra<UserInfo>("userInfo")
        // List order fixes the tab positions. Only the third tab carries the onTeacher callback.
        return listOf(
            QuestionnaireTab("作废"),
            QuestionnaireTab("待完成", user),
            QuestionnaireTab("我发起的", user, onTeacher)
        )
    }

    class QuestionnaireTab(
        val title: String,
        val user: UserInfo? = null,
        val onUserChange: (UserInfo) -> Unit = {}
    )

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
