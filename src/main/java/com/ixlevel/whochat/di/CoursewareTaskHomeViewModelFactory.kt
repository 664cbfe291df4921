package com.ixlevel.whochat.di

import com.squareup.moshi.Moshi
import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.ui.activity.classkit.coursetask.CoursewareTaskHomeViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CoursewareTaskHomeViewModelFactory : Lambda<CoursewareTaskHomeViewModel>(2),
    Function2<Scope, ParametersHolder, CoursewareTaskHomeViewModel> {
    /**
     * Moshi comes first, then the course task repository, matching the constructor. Both must be
     * resolvable or get throws while building.
     */
    override fun invoke(
        viewModel: Scope,
        it: ParametersHolder,
    ): CoursewareTaskHomeViewModel =
        CoursewareTaskHomeViewModel(
            viewModel.get<Moshi>(),
            viewModel.get<ClassKitCourseTaskRepository>(),
        )
}
