// Stand-in for FloatingX's IFxAppControl (com.petterp.floatingx, not served here): what the app
// does with an installed floating view.
package com.petterp.floatingx.listener.control

interface IFxAppControl {
    fun show()

    fun hide()

    fun cancel()

    fun isShow(): Boolean
}
