/*
 * Forwards each Int from mainViewModel.updateFlow to the activity's refreshRedPointOf.
 */
package com.ixlevel.whochat.ui.activity.main

import kotlinx.coroutines.flow.FlowCollector

// Observe red point flow and refresh
suspend fun observeRedPoint(activity: MainActivity) {
    // This suspends until the flow ends or the caller is cancelled, so run it in its own
    // coroutine.
    activity.mainViewModel.updateFlow
        .collect(IntValueCollector(activity))
}

private class IntValueCollector(private val activity: MainActivity) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        onIntEmitted(value)
    }

    private fun onIntEmitted(value: Int) {
        activity.refreshRedPointOf(value)
    }

}
