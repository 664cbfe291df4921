/*
 * Pairs a spaceId with a uid as one value.
 */
package com.ixlevel.whochat.ui.uimodel

data class UserDetailVMParams(
    val spaceId: String,
    val uid: String,
)
