package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A [RandomSource] implementation backed by the calling thread's [ThreadLocalRandom].
 */
internal class ThreadLocalRandomSource() : RandomSource() {

    /**
     * until is exclusive. from must be less than until, or ThreadLocalRandom throws
     * IllegalArgumentException.
     */
    override fun nextInt2(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)

    /**
     * Each read returns the calling thread's instance, so it should not be cached and shared
     * across threads.
     */
    override val random: Random
        get() = ThreadLocalRandom.current()
}
