/*
 * Renders a student's video task. TaskVideoScreen unwraps a UiState holder and passes its data to
 * CoursewareVideoTaskScreen only when it holds a Success carrying a CourseVideoUiState. That
 * screen stacks the task title, an optional description, a thin divider and a scrolling list of
 * attachment rows built by AttachmentItem. Click and download callbacks pass straight through,
 * while the third row action is wrapped so the caller also receives the task detail.
 */
package com.ixlevel.whochat.compose.ui.course.task.stu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res2.ColorRes
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.ui.uimodel.UiData.CourseFileUiState
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState

@Composable
fun CoursewareVideoTaskScreen(
    modifier: Modifier = Modifier,
    state: UiData.CourseVideoUiState,
    onItemClick: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
    onItemDownload: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
    onItemDelete: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
) {
    // taskDetail may be null; the title then shows an empty string and the description is skipped.
    val taskDetail = state.taskDetail

    Column(modifier = modifier) {

        Text(
            text = taskDetail?.taskName ?: "",
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            style = TextStyle(
                color = colorResource(ColorRes.taskTitle),
                fontSize = 20.sp,
                fontWeight = FontWeight.W500
            )
        )

        // Shown only when description is non-null; an empty string still takes a row with its 4dp
        // top padding.
        taskDetail?.description?.let {
            Text(
                text = it, modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    color = colorResource(ColorRes.taskDescription),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400
                )
            )
        }

        // A 0.5dp-high full-width box filled with the divider colour acts as the separator;
        // because the padding comes before the height, 16dp of space sits above and below the
        // line.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .height(0.5.dp)
            .background(colorResource(id = ColorRes.divider)))


        LazyColumn(modifier = Modifier
            .fillMaxSize()) {
            // A null attachment list yields an empty list. Keys come from each item's string form,
            // so those strings must differ between items for LazyColumn to keep row identity.
            itemsIndexed(state.attachments ?: emptyList(), key = { _, item -> "$item" }){ index, item ->
                Column(modifier = Modifier) {
                    // The spacer sits only between rows: for three items, spacers go before
                    // indexes 1 and 2, and none goes above the first.
                    if (index != 0) {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                    AttachmentItem(modifier = Modifier, item = item, onClick = onItemClick, onDownloadClick = onItemDownload, onOpenClick = onItemDelete)
                }
            }
        }
    }
}

@Composable
fun TaskVideoScreen(
    modifier: Modifier = Modifier,
    state: State<UiState>?,

    onItemClick: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
    onItemDownload: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
    onAttachmentClick: (CoursewareTaskDetailData?, CourseFileUiState.AttachmentStatusData) -> Unit = { _, _ -> },
) {

    // Reading state.value here makes this composable recompose whenever the holder's value
    // changes; Failure, Loading and a null holder draw nothing.
    when(val data = state?.value){
        is UiState.Failure -> {

        }
        UiState.Loading -> {

        }
        is UiState.Success -> {
            val uiData = data.uiData

            // A Success with any other uiData type also draws nothing.
            if(uiData is UiData.CourseVideoUiState){
                // The lambda captures uiData, so the row action reports the task detail of the
                // state current at this composition.
                CoursewareVideoTaskScreen(modifier = modifier, state = uiData,
                    onItemClick = onItemClick, onItemDownload = onItemDownload,
                    onItemDelete = { onAttachmentClick(uiData.taskDetail, it) })

            }
        }
        null -> {

        }
    }
}
