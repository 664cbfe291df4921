/*
 * Creates a CoursewareTaskHomeViewModel for Koin, resolving a Moshi instance and a
 * ClassKitCourseTaskRepository from the requesting scope in constructor order.
 */
package com.ixlevel.whochat.di

import com.squareup.moshi.Moshi
import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoursewareTaskHomeViewModelFactory : Function2<Scope, ParametersHolder, CoursewareTaskHomeViewModel> {
    /**
     * Both dependencies must be resolvable from the scope, or the lookup fails; parameters are
     * ignored.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): CoursewareTaskHomeViewModel =
        CoursewareTaskHomeViewModel(
            scope.get<Moshi>(),
            scope.get<ClassKitCourseTaskRepository>(),
        )
}
