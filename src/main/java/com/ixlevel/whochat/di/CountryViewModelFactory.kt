/*
 * Builds a CountryViewModel for Koin from an AlumnusRepository resolved in the requesting scope.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.AlumnusRepository
import com.ixlevel.whochat.ui.activity.login.CountryViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CountryViewModelFactory : Function2<Scope, ParametersHolder, CountryViewModel> {
    /**
     * Parameters passed at lookup are ignored; resolution fails if no AlumnusRepository is
     * available.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): CountryViewModel =
        CountryViewModel(
            scope.get<AlumnusRepository>(),
        )
}
