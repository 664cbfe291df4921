/*
 * Builds ScheduleViewModel for Koin.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.fragment.schedule.ScheduleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScheduleFactory : Function2<Scope, ParametersHolder, ScheduleViewModel> {
    /**
     * repository resolves by the type the constructor declares, looked up in the calling scope.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): ScheduleViewModel = ScheduleViewModel(
        repository = _scope.get(),
    )
}
