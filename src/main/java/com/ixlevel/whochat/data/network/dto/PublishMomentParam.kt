/*
 * Request body of six required, non-null fields, including text and an image list.
 */
package com.ixlevel.whochat.data.network.dto

data class PublishMomentParam(
    val spaceId: String,
    val userId: String,
    val privacyType: String,
    val text: String,
    val imgs: List<String>,
    val location: String,
)
