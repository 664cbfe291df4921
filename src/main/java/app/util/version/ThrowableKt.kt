package app.util.version

import app.suppress.Suppressor

/**
 * Adds the specified exception to the exceptions suppressed by this one,
 * unless it is this same throwable.
 *
 * @param exception The exception to be added to suppressed exceptions list
 */
fun Throwable.addSuppressedException(exception: Throwable) {
    // A throwable is never added to its own suppressed list.
    if (this !== exception) Suppressor.instance.addSuppressed(this, exception)
}
