/*
 * Binds two view-binding layouts to Compose chip lists fed by StateFlows, with each item's own
 * mutable selectState flag holding its selected look. In the major picker, choosing a department
 * pushes that department's majorList into a local flow, which the second Compose view renders and
 * seeds a selection from. The campus picker is the same but has one level and reports taps through
 * a callback. Both take their starting selection from the first item already flagged when the flow
 * emits. A tap clears the current item's flag before setting the new one.
 */
package com.ixlevel.whochat.ui.activity.chatai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixlevel.whochat.data.network.response.CampusKnowData
import com.ixlevel.whochat.data.network.response.MajorInterpretData
import app.databinding.ChatListBinding
import app.databinding.ComposeListBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import app.util4.setThrottledClickListener
fun ChatListBinding.bindMajorSelectStates(
    dataFlow: StateFlow<List<MajorInterpretData.DeptData>?>,
    onClose: () -> Unit
) {
    // Starts as null, so the second list draws nothing until a department is either flagged in the
    // incoming data or tapped.
    val selectedMajors: MutableStateFlow<List<MajorInterpretData.DeptData.MajorData>?> =
        MutableStateFlow(null)
    //绑定选择器选中的状态
    val selectCollege: (MajorInterpretData.DeptData) -> Unit = {
        selectedMajors.value = it.majorList
    }

    imageSecond.setThrottledClickListener {
        onClose.invoke()
    }
    composeFirst.setContent {
        val collegeList = dataFlow.collectAsState()
        val curSelect = remember { mutableStateOf<MajorInterpretData.DeptData?>(null) }
        // The key is the State object from collectAsState, which stays the same across
        // recompositions, so this collector starts once. collectLatest drops work on a stale list
        // when a newer one arrives. If no department is flagged, the previous selection and majors
        // stay as they were.
        LaunchedEffect(collegeList) {
            dataFlow.collectLatest {
                val item = it?.firstOrNull { item ->
                    item.run { selectState.value }
                }
                if (item != null) {
                    selectCollege(item)
                    curSelect.value = item
                }
            }
        }
        val showData = collegeList.value?.takeIf { it.isNotEmpty() }
        if (showData != null) {
            TwoRowFlowLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                startPadding = 12.dp,
                endPadding = 12.dp
            ) {
                showData.forEach {
                    AiIdentifyItem(
                        text = it.deptName ?: "",
                        selectState = it.selectState,
                        onItemClick = {
                            if (curSelect.value != it) {
                                // The old flag must be cleared first. Without this, both the old
                                // and new chips would still show as selected.
                                curSelect.value?.selectState?.value = false
                                it.selectState.value = true
                                selectCollege(it)
                                curSelect.value = it
                            }
                        }
                    )
                }
            }
        }
    }
    composeSecond.setContent {
        val specialData = selectedMajors.collectAsState()
        val selectSpecial = remember { mutableStateOf<MajorInterpretData.DeptData.MajorData?>(null) }
        LaunchedEffect(specialData) {
            selectedMajors.collectLatest {
                // Falls back to the first major when none is flagged. For example, with majors [A,
                // B] and none flagged, A is chosen and its flag set true; if B is already flagged,
                // B is kept.
                val selectItem = it?.let { item-> item.firstOrNull { track ->
                    track.run { selectState.value }
                 } ?: item.firstOrNull()}
                if (selectItem != null) {
                    selectItem.selectState.value=true
                    selectSpecial.value = selectItem
                }
            }
        }
        // A null or empty list renders nothing at all, not an empty layout.
        val showData = specialData.value?.takeIf { it.isNotEmpty() }
        if (showData != null) {
            TwoRowFlowLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                startPadding = 12.dp,
                endPadding = 12.dp
            ) {
                showData.forEach {
                    AiIdentifyItem(
                        text = it.aiSubName ?: "",
                        selectState = it.selectState,
                        onItemClick = {
                            if (selectSpecial.value != it) {
                                selectSpecial.value?.selectState?.value = false
                                it.selectState.value = true
                                selectSpecial.value = it
                            }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Single-level version of the picker. The only outside notification is onItemSelect, which is
 * called for taps.
 */
fun ComposeListBinding.bindSelectStates(
    dataFlow: StateFlow<List<CampusKnowData.SubData>?>,
    onClose: () -> Unit, onItemSelect: (CampusKnowData.SubData) -> Unit
) {
    iconRight.setThrottledClickListener { onClose.invoke() }
    composeView.setContent {
        val subList = dataFlow.collectAsState()
        val curSelect = remember { mutableStateOf<CampusKnowData.SubData?>(null) }
        LaunchedEffect(subList) {
            dataFlow.collectLatest {
                val item = it?.firstOrNull { item ->
                    item.run { selectState.value }
                }
                if (item != null) {
                    // Only records the pre-flagged item as current. onItemSelect is not called
                    // here, so the caller hears nothing about a selection that arrives already
                    // flagged in the data.
                    curSelect.value = item
                }
            }
        }
        val showData = subList.value?.takeIf { it.isNotEmpty() }
        if (showData != null) {
            TwoRowFlowLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                startPadding = 12.dp,
                endPadding = 12.dp

            ) {
                showData.forEach {
                    AiIdentifyItem(
                        text = it.aiSubName ?: "",
                        selectState = it.selectState,
                        onItemClick = {
                            if (curSelect.value != it) {
                                curSelect.value?.selectState?.value = false
                                it.selectState.value = true
                                curSelect.value = it
                                // Runs after the flags and curSelect are updated, and only when a
                                // different item is tapped, so the callback sees the new selection
                                // already in place.
                                onItemSelect.invoke(it)
                            }
                        }
                    )
                }
            }
        }
    }


}
