/*
 * Koin definition for SessionListViewModel.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.imkit.session.SessionListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionListFactory : Function2<Scope, ParametersHolder, SessionListViewModel> {
    /**
     * Constructed with no arguments; every call returns a fresh instance.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): SessionListViewModel = SessionListViewModel()
}
