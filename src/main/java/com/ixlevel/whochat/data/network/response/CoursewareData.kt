/*
 * Holds one courseware record from a network response, with every field nullable, and turns it
 * into a CoursewareDetailData. The conversion passes each field straight through under the same
 * name, so nothing is checked, defaulted or reformatted on the way.
 */
package com.ixlevel.whochat.data.network.response

data class CoursewareData(
    val id: String?,
    val name: String?,
    val taskNum: String?,
    val coursewareClassifyId: String?,
    val coursewareClassifyName: String?,
    val picBucketName: String?,
    val picFileName: String?,
    val defaultPicId: Int?,
    val joinUserNum: String?,

    val taskTeachNum: String?,
    val teachProgress: String?,
    val learnProgress: String?,

    val courseTaskList: List<CourseWareTaskData>?,
    val createUser: CreateUser?
){
    /**
     * Named arguments keep the mapping right even though defaultPicId sits at a different position
     * in the CoursewareDetailData constructor than it does here.
     */
    fun asCoursewareDetailData(): CoursewareDetailData{
        return CoursewareDetailData(
                id = id,
                name = name,
                taskNum = taskNum,
                coursewareClassifyId = coursewareClassifyId,
                coursewareClassifyName = coursewareClassifyName,
                picBucketName = picBucketName,
                picFileName = picFileName,
                joinUserNum = joinUserNum,

                taskTeachNum = taskTeachNum,
                teachProgress = teachProgress,
                learnProgress = learnProgress,

                courseTaskList = courseTaskList,
                defaultPicId = defaultPicId,
                createUser = createUser
        )
    }
}
