package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareDetailViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoursewareDetailViewModelFactory : Lambda<CoursewareDetailViewModel>(2),
    Function2<Scope, ParametersHolder, CoursewareDetailViewModel> {
    /**
     * Runs as a scoped definition of the course-task scope, so each open scope gets its own
     * instance. Lookup parameters are ignored.
     */
    override fun invoke(
        scoped: Scope,
        it: ParametersHolder,
    ): CoursewareDetailViewModel =
        CoursewareDetailViewModel(
            scoped.get<ClassKitCourseTaskRepository>(),
        )
}
