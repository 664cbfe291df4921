/*
 * A ChannelFlow whose subclasses implement q, and collect avoids creating a channel where it can.
 * When capacity is -3, collect calls q directly if merging the flow's context into the collector's
 * changes nothing. If only elements other than the ContinuationInterceptor differ, it runs q
 * undispatched in the merged context. Otherwise it falls back to ChannelFlow's collection. h calls
 * q with the scope wrapped by m_2. toString prints d_3 before the parent's description.
 */
package kotlinx.coroutines.flow.internal

import gm.j_2

import hm.c_2
import hm.d

import im.m_2
import im.withContextUndispatched
import im.withUndispatchedContextCollector

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.newCoroutineContext

abstract class ChannelFlowOperator<S, T>(
    @JvmField val d_3: c_2<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    // Collects the upstream directly into the given collector
    abstract suspend fun q(collector: d<T>)

    override suspend fun collect(collector: d<T>) {
        if (capacity == -3) { // no channel requested
            val collectContext = coroutineContext
            val newContext = collectContext.newCoroutineContext(context) // compute resulting collect context
            if (newContext == collectContext)
                return q(collector)
            // Having the same interceptor means no thread switch is needed, so only the context
            // elements change, without a channel.
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                return collectWithContextUndispatched(collector, newContext)
        }
        return super.collect(collector) // general case
    }

    override suspend fun h(scope: j_2<T>): Unit = q(m_2(scope))

    suspend fun collectWithContextUndispatched(
        collector: d<T>,
        newContext: CoroutineContext
    ) {
        // Captured before switching, so emitted values go back to the caller's context.
        val collectContext =
            coroutineContext
        // invoke q in newContext without dispatching, emitting back in collectContext
        return withContextUndispatched(
            newContext,
            collector.withUndispatchedContextCollector(collectContext),
            block = {
                q(it)
            }
        )
    }

    override fun toString(): String = "$d_3 -> ${super.toString()}"
}
