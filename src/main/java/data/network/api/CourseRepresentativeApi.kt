/*
 * Declares the calls that list, add and remove course representatives. Each answers a
 * NetworkResult.
 */
package data.network.api

import com.ixlevel.whochat.data.network.dto.AddCourseRepresentative
import com.ixlevel.whochat.data.network.dto.RemoveCourseRepresentative
import com.ixlevel.whochat.data.network.response.CourseListResp
import com.ixlevel.whochat.network.http.NetworkResult

interface CourseRepresentativeApi {
    suspend fun getCourseRepresentatives(): NetworkResult<CourseListResp>

    /**
     * Removal and addition each take their own DTO type and answer NetworkResult<Any>, so only the
     * outcome matters to callers.
     */
    suspend fun removeCourseRepresentative(removeCourseRepresentative: RemoveCourseRepresentative): NetworkResult<Any>

    suspend fun addCourseRepresentative(addCourseRepresentative: AddCourseRepresentative): NetworkResult<Any>
}
