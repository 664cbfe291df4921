/*
 * Represents screen state as loading, failure, or success carrying untyped data.
 */
package com.ixlevel.whochat.ui.uimodel

sealed interface UiState {
    data object Loading : UiState

    /**
     * When no code is given, it defaults to 404.
     */
    class Failure(
        val message: String?,
        val code: Int? = 404
    ) : UiState

    class Success(val uiData: Any?) : UiState
}
