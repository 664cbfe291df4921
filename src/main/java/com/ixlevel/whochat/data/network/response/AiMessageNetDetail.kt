/*
 * Carries one AI chat message parsed from a network response.
 */
package com.ixlevel.whochat.data.network.response

data class AiMessageNetDetail(
    val f: String?,

    val message: String?,

    val msgType: Int?,

    val uuid: String,

    val extra: Extra,
) {
    /**
     * Per-message metadata; messageStatus is always present while the other fields may be null.
     */
    class Extra(
        val refDocs: List<String>?,
        val reasonMsg: String?,
        val messageStatus: Int,
        val timestamp: String?,
        val quuid: String?,
    )
}
