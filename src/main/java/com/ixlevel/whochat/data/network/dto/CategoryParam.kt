/*
 * Wraps a single required, non-null list of category strings.
 */
package com.ixlevel.whochat.data.network.dto

data class CategoryParam(
    val categoryList: List<String>
)
