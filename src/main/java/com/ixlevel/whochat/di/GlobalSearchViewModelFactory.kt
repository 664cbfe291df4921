/*
 * Produces a GlobalSearchViewModel for Koin from two network APIs, SearchApi2 and ServerApi, both
 * resolved from the requesting scope.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.compose.vm.GlobalSearchViewModel
import data.network.api.SearchApi2
import data.network.api.ServerApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GlobalSearchViewModelFactory : Function2<Scope, ParametersHolder, GlobalSearchViewModel> {
    /**
     * The order of the two gets matches the constructor; parameters are unused.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): GlobalSearchViewModel =
        GlobalSearchViewModel(
            scope.get<SearchApi2>(),
            scope.get<ServerApi>(),
        )
}
