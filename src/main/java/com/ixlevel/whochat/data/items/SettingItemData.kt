package com.ixlevel.whochat.data.items

import app.callback.Function0

/**
 * The click handler is mutable and counts toward equals and hashCode.
 */
data class SettingItemData(
    val icon: Int,
    val tile: String,
    var onItemClick: Function0)
