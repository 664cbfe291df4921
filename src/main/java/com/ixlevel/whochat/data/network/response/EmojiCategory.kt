/*
 * Groups the emoji categories together with a version number for the set.
 */
package com.ixlevel.whochat.data.network.response

data class EmojiCategory(
    val categoryList: List<CategoryEmoji>,
    val version: Int
)
