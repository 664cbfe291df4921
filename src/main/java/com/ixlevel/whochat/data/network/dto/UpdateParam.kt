/*
 * Pairs an appId with an integer orderNum, one element of UpdateListParam.myAppList.
 */
package com.ixlevel.whochat.data.network.dto

data class UpdateParam(
    val appId: String,
    val orderNum: Int,
)
