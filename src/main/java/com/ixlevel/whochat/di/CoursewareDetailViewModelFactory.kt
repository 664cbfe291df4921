/*
 * Builds a CoursewareDetailViewModel from a ClassKitCourseTaskRepository resolved in the
 * requesting scope. CourseTaskScopeDefinition uses it as a scoped definition alongside
 * CourseTaskMainViewModel.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoursewareDetailViewModelFactory : Function2<Scope, ParametersHolder, CoursewareDetailViewModel> {
    /**
     * Lookup parameters are never read.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): CoursewareDetailViewModel =
        CoursewareDetailViewModel(
            scope.get<ClassKitCourseTaskRepository>(),
        )
}
