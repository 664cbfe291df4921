/*
 * Combines course and default session groups with an optional total unread count.
 */
package session

data class SessionMainModel(
    val courseModel:SessionCourseModel? = null,
    val defaultModel: SessionCategoryModel? = null,
    val totalUnReadCount: Int? = null,
)
