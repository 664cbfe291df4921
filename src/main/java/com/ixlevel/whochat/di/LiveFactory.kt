/*
 * Builds a LiveViewModel from the Koin scope.
 */
package com.ixlevel.whochat.di

import com.ixlevel.whochat.ui.fragment.live.LiveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LiveFactory : Function2<Scope, ParametersHolder, LiveViewModel> {
    /**
     * liveRepos is resolved by its declared type; a missing binding fails the whole construction.
     */
    override fun invoke(_scope: Scope, _args: ParametersHolder): LiveViewModel = LiveViewModel(
        liveRepos = _scope.get(),
    )
}
