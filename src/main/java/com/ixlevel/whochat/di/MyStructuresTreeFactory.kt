/*
 * Koin definition creating MyStructuresTreeViewModel instances.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.imkit.contact.viewmodel.MyStructuresTreeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyStructuresTreeFactory : Function2<Scope, ParametersHolder, MyStructuresTreeViewModel> {
    /**
     * A new view model is made per invocation, wrapping the contact repository the scope resolves
     * by type.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): MyStructuresTreeViewModel = MyStructuresTreeViewModel(
        contactRepository = _scope.get(),
    )
}
