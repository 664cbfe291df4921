package com.ixlevel.whochat.data.network.response

/**
 * Open base with a nullable id and name that subclasses may override.
 */
open class IdentifyModel(
    open val _id: String?,
    open val _name: String?,
)
