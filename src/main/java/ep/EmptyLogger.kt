/*
 * A Logger at Level.NONE whose display discards every message it receives.
 */
package ep

import org.koin.core.logger.Level

class EmptyLogger : Logger(Level.NONE) {
    override fun display(level: Level, msg: String) {
        // NOOP
    }
}
