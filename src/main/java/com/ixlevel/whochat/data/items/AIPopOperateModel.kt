/*
 * Pairs a popup action with an enabled flag, true by default.
 */
package com.ixlevel.whochat.data.items

data class AIPopOperateModel(
    val funcData: AIPopOperate,
    val isEnabled: Boolean = true
)
