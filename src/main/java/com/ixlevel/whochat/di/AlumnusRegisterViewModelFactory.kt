/*
 * Supplies Koin with an AlumnusRegisterViewModel, pulling an AlumnusRepository and then a
 * LoginApi2 from the requesting scope to match the constructor order.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.repository.AlumnusRepository
import com.ixlevel.whochat.ui.activity.login.AlumnusRegisterViewModel
import data.network.api.LoginApi2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AlumnusRegisterViewModelFactory : Function2<Scope, ParametersHolder, AlumnusRegisterViewModel> {
    /**
     * Lookup parameters in it are never read, and each call constructs a new view model.
     */
    override fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): AlumnusRegisterViewModel =
        AlumnusRegisterViewModel(
            scope.get<AlumnusRepository>(),
            scope.get<LoginApi2>(),
        )
}
