/*
 * Function value returning a message's uuid wherever a message-to-text transform fits.
 */
package com.garbetra.imcore.di.providers.handler

import com.garbetra.imcore.message.model.Message

internal val instance: (Message<*>) -> CharSequence = object : Function1<Message<*>, CharSequence> {
    override fun invoke(it: Message<*>): CharSequence = it.uuid
}
