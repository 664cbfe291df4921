package observer

import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity

/**
 * Watches one or more sessions through SessionListenerManager, which hands each non-null session
 * row its flow emits to onSessionChanged.
 */
interface SessionObserver {
    fun onSessionChanged(session: SessionEntity)
}
