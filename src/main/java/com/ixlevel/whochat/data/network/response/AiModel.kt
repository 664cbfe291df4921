/*
 * Open base for an AI option; subclasses may override each property.
 */
package com.ixlevel.whochat.data.network.response

open class AiModel(
    open val aiType: Int?,

    open val aiName: String?,

    open val aiResId: Int
)
