/*
 * Wraps a ChatHelper as a Panel2 that never reports being open or animating. Its open, close and
 * reset do nothing, so the callbacks passed to open and close are never invoked.
 */
package app.lifecycle

import android.widget.FrameLayout
import app.callback.Function0
import app.helper.ChatHelper
import app.popup.Panel2

class HelperWrapper(val helper: ChatHelper) : Panel2 {
    override val isOpen: Boolean
        get() = false

    override fun open(container: FrameLayout, callback: Function0?) {}
    override fun close(container: FrameLayout, callback: Function0?) {}

    override val isAnimating: Boolean
        get() = false

    override fun reset() {}
}
