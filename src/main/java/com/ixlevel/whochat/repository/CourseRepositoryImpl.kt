package com.ixlevel.whochat.repository

import com.ixlevel.whochat.data.network.dto.AddCourseRepresentative
import com.ixlevel.whochat.data.network.dto.RemoveCourseRepresentative
import com.ixlevel.whochat.network.http.api.CourseApi
import com.ixlevel.whochat.network.http.handler.apiHanlder
import com.ixlevel.whochat.store.UserInfo
import data.network.api.CourseRepresentativeApi

/**
 * Each network call is wrapped in apiHanlder, so callers get what apiHanlder returns, the same way
 * for all three methods.
 */
class CourseRepositoryImpl(private val courseApi: CourseApi) : CourseRepresentativeApi {
    override suspend fun addCourseRepresentative(param: AddCourseRepresentative) = apiHanlder {
        courseApi.addCourseRepresentative(param)
    }

    override suspend fun removeCourseRepresentative(param: RemoveCourseRepresentative) = apiHanlder {
        courseApi.removeCourseRepresentative(param)
    }

    /**
     * The user id is read from UserInfo on every call, not captured at construction, so the list
     * follows whoever is signed in when fetched.
     */
    override suspend fun getCourseRepresentatives() = apiHanlder {
        courseApi.fetchCourseList(UserInfo.uid)
    }
}
