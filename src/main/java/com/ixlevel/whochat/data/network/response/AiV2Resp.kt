/*
 * Groups four optional AI sections of one response, each possibly null.
 */
package com.ixlevel.whochat.data.network.response

data class AiV2Resp(
    val campusKnow: CampusKnowData?,
    val deepSeek: DeepSeekData?,
    val majorInterpret: MajorInterpretData?,
    val myData: MyData?,
)
