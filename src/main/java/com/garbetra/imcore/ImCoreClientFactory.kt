/*
 * Function object whose shared instance builds a new ImCoreClient on each call.
 */
package com.garbetra.imcore

internal class ImCoreClientFactory
    : () -> ImCoreClient {

    companion object {
        val instance = ImCoreClientFactory()
    }

    override fun invoke(): ImCoreClient {
        return ImCoreClient()
    }
}
