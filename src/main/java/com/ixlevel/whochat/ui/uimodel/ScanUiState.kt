/*
 * Models a scan result as loading, as success with a type and an untyped payload, or as failure.
 */
package com.ixlevel.whochat.ui.uimodel

sealed interface ScanUiState {
    data object Loading : ScanUiState

    data class Success(val type: String, val data: Any?) : ScanUiState

    data class Failure(val type: String, val message: String? = null) : ScanUiState
}
