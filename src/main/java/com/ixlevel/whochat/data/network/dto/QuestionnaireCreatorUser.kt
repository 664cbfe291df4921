/*
 * Holds nullable creator fields for QuestionnaireData, each defaulting to null.
 */
package com.ixlevel.whochat.data.network.dto

data class QuestionnaireCreatorUser(
    val uid: String? = null,
    val name: String? = null,
    val bucketName: String? = null,
    val fileName: String? = null,
)
