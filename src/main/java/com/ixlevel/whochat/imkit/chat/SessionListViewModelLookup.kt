/*
 * Acts as a no-argument factory that resolves a SessionListViewModel from the Koin scope linked to
 * an Android component, using the stored qualifier and parameters.
 */
package com.ixlevel.whochat.imkit.chat

import android.content.ComponentCallbacks
import com.ixlevel.whochat.imkit.session.SessionListViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.qualifier.Qualifier
@OptIn(KoinInternalApi::class)
class SessionListViewModelLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> SessionListViewModel {
    override fun invoke(): SessionListViewModel {
        // The scope is looked up on every invocation rather than once at construction, so each
        // call asks Koin again.
        val scope = callbacks.getKoinScope()

        return scope.get(
            clazz = SessionListViewModel::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
