/*
 * Builds a ScanViewModel for Koin that combines a ClassKitCourseTaskRepository and a
 * MeetRoomRepository, both resolved from the requesting scope.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.compose.ui.scan.ScanViewModel
import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.repository.MeetRoomRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScanViewModelFactory : Function2<Scope, ParametersHolder, ScanViewModel> {
    /**
     * Each invocation constructs a new view model; lookup parameters are ignored.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): ScanViewModel =
        ScanViewModel(
            scope.get<ClassKitCourseTaskRepository>(),
            scope.get<MeetRoomRepository>(),
        )
}
