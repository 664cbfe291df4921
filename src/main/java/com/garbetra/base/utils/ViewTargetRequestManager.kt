/*
 * Ties coroutine work to a view's window attachment: each request starts its worker at once in its
 * own scope, is cancelled when the view detaches, and runs again from the start when it
 * reattaches. A request whose worker finishes removes itself from the manager's list.
 */
package com.garbetra.base.utils

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class ViewTargetRequestManager(val view : View) : View.OnAttachStateChangeListener {

    /**
     * The copy-on-write list lets a finishing request remove itself while the attach or detach
     * callbacks are iterating.
     */
    val requests = CopyOnWriteArrayList<CoroutineRequest>()

    fun addRequest(context: CoroutineContext = EmptyCoroutineContext, worker: suspend CoroutineScope.() -> Unit){
        requests.add(CoroutineRequest(context = context, worker = worker, requestManager = this))
    }

    fun removeRequest(request : CoroutineRequest){
        requests.remove(request)
    }

    override fun onViewAttachedToWindow(v: View) {
        requests.forEach {
            it.restart()
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        requests.forEach {
            it.cancel()
        }
    }

    class CoroutineRequest(
        private val context: CoroutineContext = EmptyCoroutineContext,
        private val worker: suspend CoroutineScope.() -> Unit,
        private val executeComplete : AtomicBoolean = AtomicBoolean(false),
        private val requestManager: ViewTargetRequestManager,
    ){

        /**
         * This scope is replaced on restart because a cancelled scope cannot launch new work.
         */
        private var scope = CoroutineScope(SupervisorJob() + context)

        init {
            launch()
        }

        fun cancel(){
            scope.cancel()
        }

        fun launch(){
            scope.launch {
                worker()
                executeComplete.set(true)
                // Removal happens only after a normal finish, so a cancelled worker stays listed
                // and the next attach runs it again.
                requestManager.removeRequest(this@CoroutineRequest)
            }
        }

        fun restart(){
            // A request that was never cancelled is still running and keeps its work.
            if (scope.isActive) return
            scope.cancel()
            scope = CoroutineScope(SupervisorJob() + context)
            launch()
        }

    }

}
