/*
 * Koin factory object for HwStatisticViewModel.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.classkit.homework.tea.HwStatisticViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HwStatisticFactory : Function2<Scope, ParametersHolder, HwStatisticViewModel> {
    /**
     * Each call constructs a new view model around the repository the scope resolves for the
     * constructor's parameter type.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): HwStatisticViewModel = HwStatisticViewModel(
        repository = _scope.get(),
    )
}
