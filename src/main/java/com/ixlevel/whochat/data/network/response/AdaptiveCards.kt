/*
 * A card with a type and a list of body objects, both null when left out.
 */
package com.ixlevel.whochat.data.network.response

data class AdaptiveCards(
    val type: String? = null,
    val body: List<AdaptiveObject>? = null
)
