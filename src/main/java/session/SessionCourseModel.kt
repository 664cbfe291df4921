/*
 * Groups course entries with an unread count, starting empty and zero.
 */
package session

data class SessionCourseModel(
    var unReadCount: Int = 0,
    val sessions: ArrayList<CourseModel> = ArrayList(),
)
