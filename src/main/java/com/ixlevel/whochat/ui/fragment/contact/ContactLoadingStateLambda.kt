package com.ixlevel.whochat.ui.fragment.contact

import kotlinx.coroutines.CoroutineScope

internal class ContactLoadingStateLambda(
    private val fragment: ContactFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Does nothing once a pulse has been sent.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Request a refresh only while no refresh state has been set yet
        if (fragment.viewModel.pulseEvents.replayCache.isEmpty()) {
            fragment.viewModel.pulseEvents.emit(Unit)
        }
        return Unit
    }
}
