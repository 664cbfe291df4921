/*
 * Groups a list of UpdateParam entries with one spaceId string.
 */
package com.ixlevel.whochat.data.network.dto

data class UpdateListParam(
    val myAppList: List<UpdateParam>,
    val spaceId: String,
)
