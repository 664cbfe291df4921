/*
 * Supplies PublishHwViewModel to Koin.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.classkit.homework.tea.PublishHwViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PublishHwFactory : Function2<Scope, ParametersHolder, PublishHwViewModel> {
    /**
     * repository is resolved from the scope by the constructor parameter's type; Koin throws if
     * none is bound.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): PublishHwViewModel = PublishHwViewModel(
        repository = _scope.get(),
    )
}
