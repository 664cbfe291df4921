package com.ixlevel.whochat.constant

/**
 * Error codes of the REST envelope that screens act on.
 */
enum class ErrorCode(val code: Int) {
    ERROR_QUESTIONNAIRE_DELETED(5135),
    ERROR_HOMEWORK_DELETED_DELETED(5136)
}
