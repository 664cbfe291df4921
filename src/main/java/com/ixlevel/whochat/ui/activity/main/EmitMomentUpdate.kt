/*
 * Posts the "action_moment_update" event on FlowEventBus with payload 0.
 */
package com.ixlevel.whochat.ui.activity.main

import com.ixlevel.whochat.network.flow.FlowEventBus

suspend fun emitMomentUpdate() {
    FlowEventBus.emit("action_moment_update", 0)
}
