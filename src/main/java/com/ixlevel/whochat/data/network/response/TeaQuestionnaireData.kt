/*
 * Carries one questionnaire's details and counts, with expiry and submission held as nullable
 * integer flags.
 */
package com.ixlevel.whochat.data.network.response

data class TeaQuestionnaireData(
    val id: String?,
    val title: String?,
    val description: String?,
    val isExpired: Int?,
    val questionCount: Int?,
    val submitCount: Int?,
    val isSubmit: Int?
)
