/*
 * Creates TeaEvaluateViewModel instances for Koin.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.fragment.classkit.homework.tea.TeaEvaluateViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TeaEvaluateFactory : Function2<Scope, ParametersHolder, TeaEvaluateViewModel> {
    /**
     * Each invocation builds a new view model around the repository the scope resolves for its
     * declared type.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): TeaEvaluateViewModel = TeaEvaluateViewModel(
        repository = _scope.get(),
    )
}
