package com.ixlevel.whochat.ui.fragment.contact

import kotlinx.coroutines.CoroutineScope

internal class ContactCountCollectLambda(
    private val fragment: ContactFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until pageCounterFlow completes or this coroutine is cancelled.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        return fragment.viewModel.pageCounterFlow.collect(
            ContactCountEmitter(fragment)
        )
    }
}
