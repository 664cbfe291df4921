/*
 * Supplies a SessionListViewModel on demand: every invoke looks it up in the Koin scope of the
 * given ComponentCallbacks, passing along the stored qualifier and parameters.
 */
package com.ixlevel.whochat.ui.activity.main

import android.content.ComponentCallbacks
import com.ixlevel.whochat.imkit.session.SessionListViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
class SessionListViewModelInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SessionListViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): SessionListViewModel {
        // Nothing is cached here, so whether calls return one shared instance depends on how Koin
        // defines SessionListViewModel.
        return componentCallbacks.getKoinScope().get(SessionListViewModel::class, qualifier, parameters)
    }

}
