/*
 * A stateless singleton factory that builds a new RandomContactAdapter with the random-contact
 * item layout on every call.
 */
package com.ixlevel.whochat.imkit.contact.fragment

import com.ixlevel.whochat.ui.adapter.RandomContactAdapter
import app.res2.LayoutIds

object RandomContactAdapterFactory : Function0<RandomContactAdapter> {
    override fun invoke(): RandomContactAdapter {
        return RandomContactAdapter(LayoutIds.randomContactItem)
    }
}
