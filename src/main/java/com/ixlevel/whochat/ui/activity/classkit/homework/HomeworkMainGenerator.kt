package com.ixlevel.whochat.ui.activity.classkit.homework

import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.imkit.store.UserInfoManager

/**
 * The homework screen's tabs for the signed-in user: a teacher sees the homework still collecting
 * and the ended homework, a student the homework not yet submitted and the submitted.
 */
object HomeworkMainGenerator {

    enum class HomeworkTab(val title: String) {
        TEA_TAB_UN_SUBMIT("进行中"),
        TEA_TAB_ALL_SUBMIT("已截止"),
        STU_TAB_NOT_SUBMIT("未提交"),
        STU_TAB_HAS_SUBMIT("已提交"),
    }

    /**
     * A teacher's course list is rendered through renderCourseList before the tabs return.
     */
    suspend fun generateHomeworkMainTabs(renderCourseList: (UserInfo) -> Unit = {}): List<HomeworkTab> {
        val user = UserInfoManager.instance.loadUserInfo(com.ixlevel.whochat.store.UserInfo.uid)
        return if (user?.roleIsTeacher() == true) {
            renderCourseList(user)
            listOf(HomeworkTab.TEA_TAB_UN_SUBMIT, HomeworkTab.TEA_TAB_ALL_SUBMIT)
        } else {
            listOf(HomeworkTab.STU_TAB_NOT_SUBMIT, HomeworkTab.STU_TAB_HAS_SUBMIT)
        }
    }
}
