/*
 * Builds a CourseTaskMainViewModel from a ClassKitCourseTaskRepository resolved in the requesting
 * scope. CourseTaskScopeDefinition uses it as the factory of a scoped definition.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CourseTaskMainViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CourseTaskMainViewModelFactory : Function2<Scope, ParametersHolder, CourseTaskMainViewModel> {
    /**
     * A scoped definition caches the result, so this runs once per open scope.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): CourseTaskMainViewModel =
        CourseTaskMainViewModel(
            scope.get<ClassKitCourseTaskRepository>(),
        )
}
