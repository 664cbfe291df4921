/*
 * Groups two nullable lists of AreaBean items, one for recommended areas and one general.
 */
package com.ixlevel.whochat.data.network.response

data class RecommendRespBean(
    val recommendAreas: List<AreaBean>?,
    val areas: List<AreaBean>?,
)
