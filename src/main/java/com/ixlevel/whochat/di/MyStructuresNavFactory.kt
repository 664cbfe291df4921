/*
 * Builds MyStructuresNavViewModel for Koin from two scope lookups.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.imkit.contact.viewmodel.MyStructuresNavViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyStructuresNavFactory : Function2<Scope, ParametersHolder, MyStructuresNavViewModel> {
    /**
     * Each get() call infers its own target type, so the two repositories resolve separately.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): MyStructuresNavViewModel = MyStructuresNavViewModel(
        repository = _scope.get(),
        friendsRepository = _scope.get(),
    )
}
