/*
 * A single flag: true marks an add, false marks a remove.
 */
package com.ixlevel.whochat.data.items

data class AddOrRemoveBean(
    val isAdd: Boolean
)
