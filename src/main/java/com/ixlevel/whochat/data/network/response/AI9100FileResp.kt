/*
 * Names a file and gives nullable URLs for it and its thumbnail.
 */
package com.ixlevel.whochat.data.network.response

data class AI9100FileResp(
    val fileName: String?,
    val referenceName: String?,
    val fileUrl: String?,
    val thumbnailUrl: String?
)
