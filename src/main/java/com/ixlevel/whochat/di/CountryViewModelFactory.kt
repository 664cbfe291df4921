package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.AlumnusRepository
import com.ixlevel.whochat.ui.activity.login.CountryViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CountryViewModelFactory : Lambda<CountryViewModel>(2),
    Function2<Scope, ParametersHolder, CountryViewModel> {
    /**
     * Draws on the same AlumnusRepository type as the subject and register view models. Parameters
     * supplied at lookup are ignored.
     */
    override fun invoke(
        viewModel: Scope,
        it: ParametersHolder,
    ): CountryViewModel =
        CountryViewModel(
            viewModel.get<AlumnusRepository>(),
        )
}
