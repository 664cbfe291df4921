package app.random

import java.util.Random

/**
 * One shared java.util.Random would make threads contend on its seed.
 */
class RandomProvider : RandomSource() {
    // Each thread gets its own Random instance
    private val randomHolder = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
    override val random: Random
        get() = randomHolder.get()
}
