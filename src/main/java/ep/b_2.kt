package ep

import org.koin.core.logger.Level

/**
 * abstract logger instance
 * @param level - logger level
 */
abstract class b_2(level: Level) {

    /**
     * Minimum level that gets printed; it can be changed after construction.
     */
    var a: Level = level

    /**
     * print the log message with corresponding level
     * @param level - log message level
     * @param msg - log message
     */
    abstract fun b(level: Level, msg: String)

    /**
     * Return true if this logger is at given level
     * @param lvl - log message level
     */
    fun e(lvl: Level): Boolean = a <= lvl

    /**
     * Log error message
     * @param msg - log message
     */
    fun c(msg: String) = f(Level.ERROR, msg)

    /**
     * Log info message
     * @param msg - log message
     */
    fun d(msg: String) = f(Level.INFO, msg)

    /**
     * Log debug message
     * @param msg - log message
     */
    fun a(msg: String) = f(Level.DEBUG, msg)

    /**
     * Log warning message
     * @param msg - log message
     */
    fun h(msg: String) = f(Level.WARNING, msg)

    /**
     * Print message with given level
     * @param lvl - log message level
     * @param msg - log message
     */
    fun f(lvl: Level, msg: String) {
        // Messages below the minimum level a are dropped before b is called.
        if (e(lvl)) b(lvl, msg)
    }

    /**
     * Print message with given level
     * @param msg - log message
     */
    inline fun g(lvl: Level, msg: () -> String) {
        // The lambda runs only when the level passes, so no message is built otherwise.
        if (e(lvl)) b(lvl, msg())
    }
}
