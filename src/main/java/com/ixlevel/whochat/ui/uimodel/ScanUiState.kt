package com.ixlevel.whochat.ui.uimodel

sealed interface ScanUiState {
    data object Loading : ScanUiState

    /**
     * Type tags the scan result; data may be null even on success.
     */
    data class Success<T>(val type: String, val data: T?) : ScanUiState

    data class Failure(val type: String, val message: String? = null) : ScanUiState
}
