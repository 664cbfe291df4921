/*
 * Constructs LoginViewModel for Koin dependency injection.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.activity.login.LoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LoginFactory : Function2<Scope, ParametersHolder, LoginViewModel> {
    /**
     * The login API is fetched from the scope by the type the constructor declares.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): LoginViewModel =
        LoginViewModel(loginApi = _scope.get())
}
