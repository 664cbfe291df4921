package ep

import org.koin.core.logger.Level

/**
 * Logger fixed at Level.NONE that discards every message it receives.
 */
class a_2 : b_2(Level.NONE) {
    override fun b(level: Level, msg: String) {
        // NOOP
    }
}
