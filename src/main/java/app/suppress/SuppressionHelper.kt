/*
 * Looks up Throwable's addSuppressed and getSuppressed once by reflection and uses the first to
 * attach one exception to another when it exists. It also supplies a RandomProvider as the default
 * Random, and both behaviours can be overridden by subclasses.
 */
package app.suppress

import app.random.RandomProvider
import java.lang.reflect.Method
import kotlin.random.Random

open class SuppressionHelper() {

    object SuppressMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods

            // Matches only an overload taking exactly one Throwable. When no match is found the
            // field is null, and addSuppressedSafe then does nothing.
            this.addSuppressedMethod = throwableMethods.firstOrNull { method ->
                method.name == "addSuppressed"
                        && (method.parameterTypes.singleOrNull() == Throwable::class.java)
            }

            this.getSuppressedMethod = throwableMethods.firstOrNull { method ->
                method.name == "getSuppressed"
            }
        }
    }

    open fun createRandom(): Random = RandomProvider()

    open fun addSuppressedSafe(curr: Throwable, prev: Throwable) {
        SuppressMethods.addSuppressedMethod?.invoke(curr, prev)
    }

}
