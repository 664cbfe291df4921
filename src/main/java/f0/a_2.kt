package f0

import b0.h_2
import b0.n_2
import coil.decode.DataSource

/**
 * A [c_2] that builds a drawable from the result of the request and sets it on the target.
 *
 * @param a The target of the request.
 * @param b The result of the request.
 * @param c The duration of the transition animation in milliseconds.
 * @param d Flag passed on to the drawable.
 */
class a_2(
    private val a: d,
    private val b: h_2,
    private val c: Int,
    private val d: Boolean,
) : c_2 {

    init {
        require(c > 0) { "durationMillis must be > 0." }
    }

    override fun a() {
        // The fifth argument is true unless b is an n_2 whose d() returns true.
        val drawable = w.b_2(
            a.e(),
            b.a(),
            b.b().J(),
            c,
            b !is n_2 || !b.d(),
            d
        )

        // Only n_2 and b0.d results are set on the target; any other h_2 is ignored.
        when (b) {
            is n_2 -> a.a(drawable)
            is b0.d -> a.d(drawable)
        }
    }

    fun b(): Int = c

    fun c(): Boolean = d

    /** Create [a_2]s. */
    class a_3(
        private val c: Int = 100,
        private val d: Boolean = false,
    ) : c_2.a_2 {

        init {
            require(c > 0) { "durationMillis must be > 0." }
        }

        override fun a(target: d, result: h_2): c_2 {
            return when {
                // Non-n_2 results and results served from the memory cache use the c_2.a_2.b
                // factory instead of this transition.
                result !is n_2 -> c_2.a_2.b.a(target, result)
                result.c() == DataSource.MEMORY_CACHE -> c_2.a_2.b.a(target, result)
                else -> a_2(target, result, c, d)
            }
        }

        override fun equals(other: Any?) = this === other ||
            other is a_3 && c == other.c && d == other.d

        /**
         * The hash combines the same two fields that equals compares.
         */
        override fun hashCode() = 31 * c + d.hashCode()
    }
}
