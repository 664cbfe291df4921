package com.ixlevel.whochat.di

import com.ixlevel.whochat.compose.vm.GlobalSearchViewModel
import data.network.api.SearchApi2
import data.network.api.ServerApi
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GlobalSearchViewModelFactory : Lambda<GlobalSearchViewModel>(2),
    Function2<Scope, ParametersHolder, GlobalSearchViewModel> {
    /**
     * SearchApi2 comes before ServerApi to match the constructor. Swapping them would not compile,
     * because the two types differ.
     */
    override fun invoke(
        viewModel: Scope,
        it: ParametersHolder,
    ): GlobalSearchViewModel =
        GlobalSearchViewModel(
            viewModel.get<SearchApi2>(),
            viewModel.get<ServerApi>(),
        )
}
