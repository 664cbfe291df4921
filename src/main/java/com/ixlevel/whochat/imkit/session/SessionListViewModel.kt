/*
 * Gives two views of the signed-in user's session table. getSessions maps the table's live stream
 * into the lists for each tab. loadCourses joins the course-representative request with one
 * snapshot of the same table and writes the result into sessionListFlow, and courseListFlow takes
 * the course entries from it. loadCourses runs at construction and can be called again to refresh.
 */
package com.ixlevel.whochat.imkit.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.store.UserInfo
import data.network.api.CourseRepresentativeApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import model.SessionItem
import model.SessionLists
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import session.CourseModel
import session.SessionCourseModel
import session.SessionMainModel

/**
 * The signed-in user's conversations, as the session table holds them (newest operation first),
 * with the pinned ones on top; every tab of the conversation list reads its part of them.
 */
class SessionListViewModel : ViewModel(), KoinComponent {

    private val courseRepository: CourseRepresentativeApi by inject()

    /** The course groups of the signed-in user, each with its conversation where one exists. */
    val sessionListFlow = MutableStateFlow(SessionMainModel())
    val courseListFlow: Flow<List<CourseModel>> = sessionListFlow.map { it.courseModel?.sessions.orEmpty() }

    init {
        loadCourses()
    }

    fun loadCourses() {
        viewModelScope.launch {
            val result = courseRepository.getCourseRepresentatives()
            // Any result other than success leaves the current course list unchanged.
            if (result !is NetworkResult.Success) return@launch
            // first() takes a single snapshot, so sessions created later are not matched until
            // loadCourses runs again.
            val sessions = ImCoreClient.instance.sessionRepository.loadSessionList(UserInfo.uid).first()
            // Each group is paired with the session whose oppositeId equals its gid, or with null;
            // a null groups list gives no courses.
            val courses = result.data?.groups.orEmpty().map { course ->
                CourseModel(course, sessions.firstOrNull { it.oppositeId == course.gid })
            }
            // copy keeps the other fields of SessionMainModel and replaces only the course part.
            sessionListFlow.value = sessionListFlow.value.copy(courseModel = SessionCourseModel(sessions = ArrayList(courses)))
        }
    }

    /**
     * The sort by a Boolean is stable, so sticky sessions come first and each half keeps the
     * table's order.
     */
    fun getSessions(): Flow<SessionLists> =
        ImCoreClient.instance.sessionRepository.loadSessionList(UserInfo.uid).map { sessions ->
            val items = sessions.sortedByDescending { it.isSticky }.map(::SessionItem)
            // A session can appear in several lists; e.g. an unread group session that mentions
            // the user appears in all four.
            SessionLists(
                all = items,
                unread = items.filter { it.session.unReadCount > 0 },
                unreadAtMe = items.filter { it.session.atUnReadCount > 0 },
                group = items.filter { it.session.isGroup },
            )
        }
}
