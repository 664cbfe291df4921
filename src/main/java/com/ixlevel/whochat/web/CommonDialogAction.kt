/*
 * Wraps a no-argument lambda as a function object that runs it.
 */
package com.ixlevel.whochat.web

class CommonDialogAction(private val action: ()->Unit) : ()->Unit {
    override fun invoke() {
        action.invoke()
    }
}
