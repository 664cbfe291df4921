/*
 * Holds the Application passed to init; null until init runs.
 */
package app.holder

import android.app.Application

object AppHolder {
    var application: Application? = null
    fun init(app: Application) {
        application = app
    }
}
