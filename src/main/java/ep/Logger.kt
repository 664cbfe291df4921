package ep

import org.koin.core.logger.Level

/**
 * abstract logger instance
 * @param level - logger level
 */
abstract class Logger(level: Level) {

    /**
     * Minimum level that gets printed; it can be changed after construction.
     */
    var level: Level = level

    /**
     * print the log message with corresponding level
     * @param level - log message level
     * @param msg - log message
     */
    abstract fun display(level: Level, msg: String)

    /**
     * Return true if this logger is at given level
     * @param lvl - log message level
     */
    fun isAt(lvl: Level): Boolean = level <= lvl

    /**
     * Log error message
     * @param msg - log message
     */
    fun error(msg: String) = log(Level.ERROR, msg)

    /**
     * Log info message
     * @param msg - log message
     */
    fun info(msg: String) = log(Level.INFO, msg)

    /**
     * Log debug message
     * @param msg - log message
     */
    fun debug(msg: String) = log(Level.DEBUG, msg)

    /**
     * Log warning message
     * @param msg - log message
     */
    fun warn(msg: String) = log(Level.WARNING, msg)

    /**
     * Print message with given level
     * @param lvl - log message level
     * @param msg - log message
     */
    fun log(lvl: Level, msg: String) {
        // Messages below the minimum level are dropped before display is called.
        if (isAt(lvl)) display(lvl, msg)
    }

    /**
     * Print message with given level
     * @param msg - log message
     */
    inline fun log(lvl: Level, msg: () -> String) {
        // The lambda runs only when the level passes, so no message is built otherwise.
        if (isAt(lvl)) display(lvl, msg())
    }
}
