/*
 * Describes one settings row as an icon value, its text and a click callback that can be replaced
 * later.
 */
package com.ixlevel.whochat.data.items

data class SettingItemData(
    val icon: Int,
    val tile: String,
    var onItemClick: Function0<Unit>)
