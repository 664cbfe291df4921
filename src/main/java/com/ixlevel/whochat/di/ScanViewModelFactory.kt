package com.ixlevel.whochat.di

import com.ixlevel.whochat.compose.ui.scan.ScanViewModel
import com.ixlevel.whochat.repository.ClassKitCourseTaskRepository
import com.ixlevel.whochat.repository.MeetRoomRepository
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScanViewModelFactory : Lambda<ScanViewModel>(2),
    Function2<Scope, ParametersHolder, ScanViewModel> {
    /**
     * Takes the course task repository and then the meet room repository, in constructor order.
     * Lookup parameters go unused.
     */
    override fun invoke(
        viewModel: Scope,
        it: ParametersHolder,
    ): ScanViewModel =
        ScanViewModel(
            viewModel.get<ClassKitCourseTaskRepository>(),
            viewModel.get<MeetRoomRepository>(),
        )
}
