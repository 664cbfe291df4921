/*
 * Stateless singleton factory that builds a new RandomContactAdapterV2 on every call and never
 * reuses one.
 */
package com.ixlevel.whochat.ui.fragment.contact

import com.ixlevel.whochat.ui.adapter.RandomContactAdapterV2

internal object ContactRandomAdapterProvider : Function0<RandomContactAdapterV2> {
    override fun invoke(): RandomContactAdapterV2 {
        return RandomContactAdapterV2()
    }
}
