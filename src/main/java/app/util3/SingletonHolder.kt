/*
 * Lazily builds one shared instance with double-checked locking; arg only affects the first
 * successful call, and later callers get the cached instance.
 */
package app.util3

abstract class SingletonHolder<out T: Any, in A>(creator: (A?) -> T) {
    private val creator: (A?) -> T = creator
    /**
     * Volatile so the unlocked first read sees an instance published by another thread.
     */
    @Volatile private var instance: T? = null

    // Creates the instance once, checking again under the lock
    fun getInstance(arg: A?): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator(arg)
                instance = created
                created
            }
        }
    }
}
