package com.ixlevel.whochat.network.flow

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Flows are kept in a plain HashMap, created lazily and never removed, so each action keeps one
 * flow for the life of the process.
 */
object FlowEventBus {
    private val flows = HashMap<String, MutableSharedFlow<Any?>>()
    // Creates the shared flow for an action on first use.
    @Synchronized
    fun getFlow(action: String): MutableSharedFlow<Any?> {
        if(!flows.containsKey(action)){
            // No replay, so a value emitted while nobody collects is dropped; the one-value buffer
            // lets tryEmit hand a value to subscribers that are collecting.
            flows[action] = MutableSharedFlow(extraBufferCapacity = 1)
        }
        return flows[action]!!
    }
    /**
     * Returns false while a subscriber has not yet taken the value buffered before, and true with
     * no subscribers even though the value is dropped.
     */
    fun tryEmit(action: String, data: Any): Boolean {
        var emit = getFlow(action).tryEmit(
            data
        )
        return emit
    }
    suspend fun subscribe(action: String, block: (Any?) -> Unit) {
        var flow = getFlow(
            action
        )
        flow.collect(
            LambdaCollector(
                block
            )
        )
    }
    /**
     * Hands the block only the values of its own type; others are skipped.
     */
    @JvmName("subscribeTyped")
    suspend inline fun <reified T> subscribe(action: String, crossinline block: (T) -> Unit) =
        subscribe(action) { value -> (value as? T)?.let { block(it) } }

    suspend fun subscribeOnLifecycle(
        lifecycle: Lifecycle,
        action: String,
        block: (Any?) -> Unit
    ) {
        // Collects while the state is at least CREATED, and suspends until the lifecycle is
        // destroyed.
        lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
            getFlow(
                action
            ).collect(
                SubscribeCollector(
                    block
                )
            )
        }
    }
    suspend fun emit(action: String, data: Any?) {
        getFlow(action).emit(data)
    }
    private class LambdaCollector(
        private val block: (Any?) -> Unit,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            block(value)
        }
    }
    class SubscribeCollector(
        private val block: (Any?) -> Unit,
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            block(value)
        }
    }
}
