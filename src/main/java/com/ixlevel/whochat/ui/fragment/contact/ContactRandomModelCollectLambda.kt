package com.ixlevel.whochat.ui.fragment.contact

import kotlinx.coroutines.CoroutineScope

internal class ContactRandomModelCollectLambda(
    private val fragment: ContactFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until getRandomContactState() completes or the collecting coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        return fragment.viewModel.getRandomContactState().collect(
            ContactRandomModelEmitter(fragment)
        )
    }
}
