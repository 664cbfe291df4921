/*
 * Collects operation names for group, user, schedule, meeting, live and organization changes as
 * compile-time constants, so they can be used as when branch labels. Most values equal their
 * constant names, and the exceptions are noted where they appear.
 */
package com.garbetra.imcore.enums

object NotifyOpt {
    /**
     * 创建群类型
     */
    const val createGroup: String = "createGroup"

    /**
     * 解散群类型
     */
    const val dissolveGroup: String = "dissolveGroup"

    /**
     * 离开群类型
     */
    const val leaveGroup: String = "leaveGroup"

    /**
     * 群主踢出群类型
     */
    const val kickoutGroup: String = "kickoutGroup"

    /**
     * 群主或管理员踢出群类型
     */
    const val kickoutGroupWithOperator: String = "kickoutGroupWithOperator"

    /**
     * 群邀请加入群类型
     */
    const val joinGroup: String = "joinGroup"

    /**
     * 群邀请你加入xx群
     */
    const val joinGroupWithInviter: String = "joinGroupWithInviter"

    /**
     * 移除管理员
     */
    const val removeOperator: String = "removeOperator"

    /**
     * 添加管理员
     */
    const val addOperator: String = "addOperator"

    /**
     * 群主删除AI
     */
    const val removeAI: String = "removeAI"

    /**
     * 修改群名字类型
     */
    const val groupNameChange: String = "groupNameChange"

    /**
     * 群主或管理员修改群名称
     */
    const val groupNameChangeWithOperator: String = "groupNameChangeWithOperator"

    /**
     * 群头像变更
     */
    const val groupHeadImgChange: String = "groupHeadImgChange"

    /**
     * 群成员头像变更
     */
    const val headImgChange: String = "headImgChange"

    /**
     * A name-only change and a combined name and image change are distinct strings, so each needs
     * its own branch.
     */
    const val userNameChange: String = "userNameChange"

    const val userNameAndImgChange: String = "userNameAndImgChange"

    /**
     * These two values start with a capital U, unlike the rest, and string matching is
     * case-sensitive, so the exact value must be used.
     */
    const val UserShield: String = "UserShield"
    const val UserShieldCancel: String = "UserShieldCancel"

    /**
     * Both values differ from their constant names: monmentNewContent holds redPoint and
     * appNewContent holds appRedPoint, so incoming text has to be compared with those values.
     */
    const val monmentNewContent: String = "redPoint"
    const val appNewContent: String = "appRedPoint"

    /**
     * homeworkRemind and questionnaireRemind are separate values, and _homeworkDelete keeps its
     * leading underscore in the string itself.
     */
    const val homeworkRemind: String = "homeworkRemind"

    const val questionnaireRemind: String = "questionnaireRemind"

    /**
     * 作业删除
     */
    const val _homeworkDelete: String = "_homeworkDelete"

    const val conversationMute: String = "conversationMute"
    const val conversationTop: String = "conversationTop"

    /**
     * scheduleDelete holds scheduleCancel, so a delete operation is recognised by the text
     * scheduleCancel.
     */
    const val scheduleAdd: String = "scheduleAdd"
    const val scheduleUpdate: String = "scheduleUpdate"
    const val scheduleDelete: String = "scheduleCancel"
    const val scheduleReply: String = "scheduleReply"
    const val scheduleRemind: String = "scheduleRemind"

    const val meetingStart: String = "meetingStart"
    const val meetingEnd: String = "meetingEnd"

    /**
     * Live events: three for the anchor opening, leaving or closing a live, and two for users
     * joining or leaving one.
     */
    const val anchorCloseLive: String = "anchorCloseLive"
    const val anchorLeaveLive: String = "anchorLeaveLive"
    const val anchorOpenLive: String = "anchorOpenLive"
    const val userLeaveLive: String = "userLeaveLive"
    const val userJoinLive: String = "userJoinLive"

    const val courseGroupListChange: String = "courseGroupListChange"

    /**
     * 相关成员添加(个人资料,该人员在客户详情那边被关联)
     */
    const val personAdd: String = "personAdd"

    /**
     * 相关成员删除(个人资料,该人员在客户详情那边被取消关联)
     */
    const val personDel: String = "personDel"

    /**
     * 组织机构新建(部门架构的改变)
     */
    const val deptAdd: String = "deptAdd"

    /**
     * 组织机构删除(部门架构的改变)
     */
    const val deptDel: String = "deptDel"

    /**
     * 外部联系人添加
     */
    const val outsideContactorAdd: String = "outsideContactorAdd"

    /**
     * 外部联系人删除
     */
    const val outsideContactorDel: String = "outsideContactorDel"

    /**
     * ai 告警
     */
    const val aiAlarmNotification: String = "aiAlarmNotification"

    /**
     * 应用消息提醒通知
     */
    const val appMsgRemindNotification: String = "appMsgRemindNotification"
}
