/*
 * Holds one application id string, the only field this parameter object carries.
 */
package com.ixlevel.whochat.data.network.dto

data class SaveLogParam (
    // 应用id
    val appId: String,
)
