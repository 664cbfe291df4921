/*
 * Immutable snapshot of a text message's content and its at value, both nullable.
 */
package com.ixlevel.whochat.imlib.v2.app.message.model

data class TextSnapBeanV2(
    val content: String?,
    val at: String?,
) : SnapBeanV2()
