/*
 * Creates a CloudDiskViewModel from the Koin scope.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.viewmodel.CloudDiskViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CloudDiskFactory : Function2<Scope, ParametersHolder, CloudDiskViewModel> {
    /**
     * get() resolves by the parameter's declared type, so that type must be registered in Koin.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): CloudDiskViewModel = CloudDiskViewModel(
        repository = _scope.get(),
    )
}
