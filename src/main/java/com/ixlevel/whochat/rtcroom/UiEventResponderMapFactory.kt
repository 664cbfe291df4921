/*
 * A private function object that returns a new, empty ConcurrentHashMap with untyped keys and
 * values every time it is invoked.
 */
package com.ixlevel.whochat.rtcroom

import java.util.concurrent.ConcurrentHashMap

private object UiEventResponderMapFactory : () -> ConcurrentHashMap<Any, Any> {
    override fun invoke(): ConcurrentHashMap<Any, Any> {
        return ConcurrentHashMap()
    }

}
