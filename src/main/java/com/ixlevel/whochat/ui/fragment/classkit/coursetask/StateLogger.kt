/*
 * Writes each UiState it is sent to the debug log under one fixed tag.
 */
package com.ixlevel.whochat.ui.fragment.classkit.coursetask

import android.util.Log
import com.ixlevel.whochat.ui.uimodel.UiState
import kotlinx.coroutines.flow.FlowCollector

object StateLogger : FlowCollector<UiState> {
    override suspend fun emit(value: UiState) {
        Log.d("zzz", "CoursewareTaskSignFragment -- StateFlow: $value")
    }
}
