/*
 * Reacts to refresh signals: true triggers reloadWhenConnected on the fragment, and false is
 * ignored.
 */
package com.ixlevel.whochat.ui.fragment.contact

import kotlinx.coroutines.flow.FlowCollector

internal class ContactRefreshEmitter(
    private val fragment: ContactFragment
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.reloadWhenConnected()
        }
    }
}
