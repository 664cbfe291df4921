/*
 * Coroutine exception handler that prints each uncaught exception and does nothing else; the
 * caller passes CoroutineExceptionHandler.Key as its key.
 */
package com.garbetra.imcore

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ImCoreClientExceptionHandler constructor(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        println("Caught $exception")
    }

}
