package com.ixlevel.whochat.ui.fragment.contact

import kotlinx.coroutines.CoroutineScope

internal class ContactLoadingStateLambda(
    private val fragment: ContactFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Does nothing once refreshState holds any value, whether true or false.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Request a refresh only while no refresh state has been set yet
        if (fragment.viewModelOf.refreshState.value == null) {
            fragment.viewModelOf.mutableRefreshState.emit(true)
        }
        return Unit
    }
}
