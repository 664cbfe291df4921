package com.ixlevel.whochat.ui.fragment.contact

import kotlinx.coroutines.CoroutineScope

internal class ContactRandomModelCollectLambda(
    private val fragment: ContactFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until randomModelFlow completes or the collecting coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        return fragment.viewModelOf.randomModelFlow.collect(
            ContactRandomModelEmitter(fragment)
        )
    }
}
