/*
 * Bundles the executors and item callback used for asynchronous diffing. The builder takes only
 * the callback. When no background executor is set, it supplies a two-thread pool that is created
 * once and shared by every config built without one.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class BrvahAsyncDifferConfig<T> constructor(val mainThreadExecutor: Executor?, val backgroundThreadExecutor: Executor, val diffCallback: DiffUtil.ItemCallback<T>) {
    class Builder<T>(private val diffCallback: DiffUtil.ItemCallback<T>) {
        private var mainThreadExecutor: Executor? = null
        private var backgroundThreadExecutor: Executor? = null

        fun build(): BrvahAsyncDifferConfig<T> {
            var backgroundThreadExecutor = backgroundThreadExecutor
            if (backgroundThreadExecutor == null) {
                // one shared background pool for all configs
                synchronized(Builder.Companion.lock) {
                    if (Builder.Companion.defaultExecutor == null) {
                        Builder.Companion.defaultExecutor = Executors.newFixedThreadPool(2)
                    }
                }
                // The builder also caches the executor in its own field, so later build calls on
                // the same builder skip the lock.
                this.backgroundThreadExecutor = Builder.Companion.defaultExecutor
                backgroundThreadExecutor = this.backgroundThreadExecutor
            }
            return BrvahAsyncDifferConfig<T>(mainThreadExecutor, backgroundThreadExecutor!!, diffCallback)
        }

        companion object {
            private val lock = Any()
            private var defaultExecutor: Executor? = null
        }
    }
}
