/*
 * Keeps one shared collector of a session's database flow per session id and passes each non-null
 * session entity from it to every observer of that id. The manager keeps two indexes under its
 * lock: which session ids each observer follows, and the list of running tasks keyed by sid. The
 * first observer of a sid creates a task, which starts collecting at once in the injected scope.
 * Removing the last observer of a sid cancels that task's job and drops the task, so a later
 * observer gets a fresh collector. observeSession ties the removal to the ViewModel being cleared.
 */
package com.garbetra.imcore.listeners

import android.util.Log
import androidx.lifecycle.ViewModel
import app.im.dao.SessionDao2
import app.session.SessionStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import observer.SessionObserver
import org.koin.java.KoinJavaComponent

class SessionListenerManager {
    /**
     * Both dependencies are resolved lazily through Koin, on first access.
     */
    private val sessionRepository: SessionDao2 by KoinJavaComponent.inject<SessionDao2>(SessionDao2::class.java)
    private val scope: CoroutineScope by KoinJavaComponent.inject<CoroutineScope>(CoroutineScope::class.java)

    /**
     * addSessionTask reuses any task whose sid matches, so this list holds at most one task per
     * sid.
     */
    private val sessionFlowTasks = ArrayList<SessionFlowTask>()

    /// 监听者监听的Session Key
    private val observerSessions = HashMap<SessionObserver, ArrayList<String>>()

    /**
     * The closeable runs when the ViewModel is cleared. It removes the observer from every sid it
     * follows, not only this one.
     */
    fun observeSession(viewModel: ViewModel, observer: SessionObserver, sid: String) {
        addObserver(observer, sid)
        viewModel.addCloseable {
            removeObserverFromAllSessions(observer)
        }
    }

    @Synchronized
    fun addObserver(observer: SessionObserver, sid: String) {
        // A sid is recorded once per observer. A repeated call still reaches addSessionTask, but
        // the task's HashSet ignores the duplicate.
        if (observerSessions.containsKey(observer)) {
            val list = observerSessions[observer]
            if (list == null) {
                observerSessions[observer] = arrayListOf(sid)
            } else if (!list.contains(sid)) {
                list.add(sid)
            }
        } else {
            observerSessions[observer] = arrayListOf(sid)
        }
        addSessionTask(observer, sid)
    }

    private fun addSessionTask(observer: SessionObserver, sid: String) {
        val task = sessionFlowTasks.firstOrNull {
            it.sid == sid
        }

        if (task == null) {
            val newTask = SessionFlowTask(sid, scope, sessionRepository)
            newTask.addObserver(observer)
            sessionFlowTasks.add(newTask)
        } else {
            task.addObserver(observer)
        }
    }

    fun removeObserver(observer: SessionObserver, sid: String) {
        val task = sessionFlowTasks.firstOrNull { it.sid == sid }
        if (task != null) {
            task.removeObserver(observer)
            if (task.observerCount == 0) {
                sessionFlowTasks.remove(task)
            }
        }
    }

    @Synchronized
    fun unobserveSession(observer: SessionObserver, sid: String) {
        observerSessions[observer]?.remove(sid)
        // Drops the observer's entry once its sid list is empty, so the map only keeps observers
        // that still follow some session.
        if (observerSessions[observer].isNullOrEmpty()) {
            observerSessions.remove(observer)
        }
        removeObserver(observer, sid)
    }

    @Synchronized
    fun removeObserverFromAllSessions(observer: SessionObserver) {
        // removeObserver never edits this list, so iterating it while removing is fine; afterwards
        // the whole entry goes.
        observerSessions[observer]?.forEach {
            removeObserver(observer, it)
        }
        observerSessions.remove(observer)
    }

    class SessionFlowTask(
        val sid: String,
        scope: CoroutineScope,
        sessionRepository: SessionDao2,
    ) {
        private val observers = HashSet<SessionObserver>()
        private var job: Job? = null
        val observerCount: Int
            get() {
                return observers.size
            }

        init {
            Log.d(TAG, "task:$this. sid:$sid. init.")
            // Collection starts in the constructor, before the first observer is added. The
            // session key is read once, at launch.
            job = scope.launch {
                launch {
                    sessionRepository.querySessionFlow(sid, SessionStore.instance.getSessionKey()).collect {
                        Log.d(TAG, "task:${this@SessionFlowTask}. sid:$sid. entity:$it.")
                        // Null emissions, such as a missing row, are skipped.
                        if (it != null) {
                            observers.forEach { observer ->
                                observer.onSessionChanged(it)
                            }
                        }
                    }
                }
            }
        }

        fun addObserver(observer: SessionObserver) {
            Log.d(TAG, "task:$this. sid:${sid}. addObserver:$observer.")
            observers.add(observer)
        }

        fun removeObserver(observer: SessionObserver) {
            Log.d(TAG, "task:$this. sid:${sid}. removeObserver:$observer.")
            observers.remove(observer)
            if (observerCount <= 0) {
                dispose()
            }
        }

        fun dispose() {
            Log.d(TAG, "task:$this. sid:${sid}. dispose.")
            // After this, job is null, so a second dispose cancels nothing.
            job?.cancel()
            job = null
        }
    }

    companion object {
        private const val TAG = "SessionListenerManager"
    }
}
