/*
 * Wraps a class loader so that equality compares the weakly held loaders by identity, while the
 * hash stays the identity hash taken at construction.
 */
package app.reflect

import java.lang.ref.WeakReference

class ClassLoaderRef(classLoader: ClassLoader) {
    private val loaderRef: WeakReference<ClassLoader> = WeakReference<ClassLoader>(classLoader)
    private val identityHash: Int = System.identityHashCode(classLoader)
    /**
     * This is a strong reference, and setLoader can replace it without changing equality or the
     * hash.
     */
    @JvmField
    var loader : ClassLoader = classLoader

    fun setLoader(c : ClassLoader) {
        loader = c
    }

    override fun equals(obj: Any?) =
        obj is ClassLoaderRef && loaderRef.get() === obj.loaderRef.get()

    override fun hashCode() = identityHash

    override fun toString() = loaderRef.get()?.toString() ?: "<null>"
}
