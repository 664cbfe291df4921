package com.ixlevel.whochat.data.network.dto

/**
 * 获取教师课件列表请求参数
 */
data class TeaCoursewareParam(
    val coursewareClassifyId: String? = null,//课件分类ID
    val name: String? = null,//课件名称
    val courseCategoryId: String? = null,//课件关联课程分类
    val teacherId: String? = null,//教师ID
    val isPublish: String? = null,//是否已发布
    val courseId: String? = null//课程id 课件关联课程
) : BaseParam()
