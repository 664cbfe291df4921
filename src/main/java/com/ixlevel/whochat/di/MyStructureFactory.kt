/*
 * Produces MyStructureViewModel for Koin.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.compose.vm.MyStructureViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyStructureFactory : Function2<Scope, ParametersHolder, MyStructureViewModel> {
    /**
     * contactRepository is looked up in the scope by type, so its binding must be registered.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): MyStructureViewModel = MyStructureViewModel(
        contactRepository = _scope.get(),
    )
}
