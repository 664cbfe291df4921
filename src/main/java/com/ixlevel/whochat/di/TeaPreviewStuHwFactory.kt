/*
 * Koin definition constructing TeaPreviewStuHwViewModel.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.classkit.homework.tea.TeaPreviewStuHwViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TeaPreviewStuHwFactory : Function2<Scope, ParametersHolder, TeaPreviewStuHwViewModel> {
    /**
     * repository is obtained from the scope by the constructor's parameter type, so that type
     * needs a Koin binding.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): TeaPreviewStuHwViewModel = TeaPreviewStuHwViewModel(
        repository = _scope.get(),
    )
}
