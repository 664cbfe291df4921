/*
 * Wraps one optional text value, null by default, used as a card body item.
 */
package com.ixlevel.whochat.data.network.response

data class AdaptiveObject(val text: String? = null)
