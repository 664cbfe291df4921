/*
 * Carries app id, space and order number for adding an app.
 */
package com.ixlevel.whochat.data.network.dto

data class AddUseAppParam(
    val appId: String,
    val spaceId: String,
    val orderNum: String,
)
