/*
 * Draws a student's view of a course task with file attachments: a title, an optional description,
 * a divider and a scrolling list of attachment rows. TaskFileScreen reads a UiState and shows
 * content only for a successful state that holds CourseFileUiState, passing it to
 * CoursewareFileTaskScreen. That screen lays out the header and hands each attachment to
 * AttachmentItem. Each row reads the attachment's fileState and downloadSize State values, so a
 * change to either recomposes the row and its controls. Clicks never change state here; they go up
 * through the callbacks, and the caller updates the shared State objects that the rows read.
 */
package com.ixlevel.whochat.compose.ui.course.task.stu

import android.text.TextUtils
import android.widget.TextView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.garbetra.imcore.enums.FileStatus
import com.ixlevel.whochat.compose.theme.debouncedClickable
import com.ixlevel.whochat.data.network.response.CoursewareTaskDetailData
import com.ixlevel.whochat.ui.uimodel.UiData.CourseFileUiState
import com.ixlevel.whochat.ui.uimodel.UiData
import com.ixlevel.whochat.ui.uimodel.UiState
import app.permission2.getFileIconRes
import app.res2.ColorRes
import app.res2.DrawableIds
import app.util.FileInfoUtils

/**
 * Draws one attachment card: a file-type icon, the file name, a progress bar while downloading,
 * and a status line whose text and action depend on fileState. The download icon calls onClick,
 * pause or resume calls onDownloadClick, and open calls onOpenClick, each with the same item.
 */
@Composable
fun AttachmentItem(
    modifier: Modifier = Modifier,
    item: CourseFileUiState.AttachmentStatusData,
    onClick: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
    onDownloadClick: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
    onOpenClick: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
) {
    // Kept for getFileIconRes, which picks the icon from the file name.
    val context = LocalContext.current
    val attData = item.attachmentData
    // A missing attachmentData gives an empty name, so the icon lookup and the label still get a
    // non-null string.
    val fileName = attData?.displayName ?: ""
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .wrapContentHeight()
            .background(color = colorResource(id = ColorRes.cardBackground), shape = RoundedCornerShape(4.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(
                id = getFileIconRes(
                    context,
                    fileName
                )
            ),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
        )

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A platform TextView is used here because it can ellipsize in the middle, which keeps
            // both the start of a long name and its extension visible on one line.
            AndroidView(
                modifier = Modifier,
                factory = { context ->
                    TextView(context).apply {
                        // These setters run only inside factory, which runs when the view is
                        // created; with no update block, a later change to fileName reaches the
                        // TextView only if the view is created again.
                        setText(fileName)
                        // The single-argument setTextSize takes scaled pixels, so this matches
                        // 17.sp in the Compose text elsewhere.
                        setTextSize(17f)
                        setTextColor(context.getColor(ColorRes.textPrimary))
                        setSingleLine(true)
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                    }
                }
            )

            // The bar appears only while DOWNLOADING; a paused download shows its size text but no
            // bar.
            if (item.fileState.value == FileStatus.DOWNLOADING) {
                // fileSize is a string; if it does not parse as a number, fs is null and progress
                // falls back to 0.
                val fs = attData?.fileSize?.toFloatOrNull()
                val progress = if (fs == null) {
                    0f
                } else {
                    // For example, a downloadSize of 2500 with fileSize "10000" gives progress
                    // 0.25, a quarter-filled bar.
                    item.downloadSize.value / fs
                }

                LinearProgressIndicator(
                    progress = progress,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp, bottom = 4.dp)
                        .height(3.dp),
                    color = colorResource(ColorRes.progressColor),
                    backgroundColor = colorResource(ColorRes.lineColor),
                    strokeCap = StrokeCap.Round
                )
            }

            Row(modifier = Modifier
                .padding(top = 4.dp),
                verticalAlignment = Alignment.CenterVertically) {

                // This one read of fileState picks the status line: plain size with a download
                // icon, a progress size with pause or resume, or size with an open action.
                when (item.fileState.value) {
                    FileStatus.UN_DOWNLOAD -> {
                        Text(
                            text = "${item.displayFileSize}",
                            modifier = Modifier.weight(1f),
                            style = TextStyle(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                color = colorResource(id = ColorRes.textSecondary)
                            )
                        )

                        // This icon uses plain clickable, so repeated taps each call onClick,
                        // unlike the debounced text actions below.
                        Image(
                            painter = painterResource(id = DrawableIds.icDownload),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp)
                                .clickable {
                                    onClick(item)
                                }
                        )
                    }

                    FileStatus.DOWNLOADING,
                    FileStatus.DOWNLOAD_PAUSE -> {
                        // formatFileSize returns a pair that is joined as first plus uppercased
                        // second, so a pair such as ("1.5", "mb") becomes "1.5MB". A null result
                        // leaves userSize null.
                        val userSize = FileInfoUtils.formatFileSize(item.downloadSize.value.toDouble())?.let {
                            it.first + it.second.uppercase()
                        }
                        Text(
                            text = "$userSize/${item.displayFileSize}",
                            modifier = Modifier.weight(1f),
                            style = TextStyle(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                color = colorResource(id = ColorRes.textSecondary)
                            )
                        )

                        // One label switches between the pause text while DOWNLOADING and the
                        // resume text while paused. Both go to the same onDownloadClick, so the
                        // caller must read fileState to decide whether to pause or resume.
                        val text =
                            if (item.fileState.value == FileStatus.DOWNLOADING) {
                                "暂停加载"
                            } else {
                                "继续加载"
                            }
                        Text(
                            text = text,
                            modifier = Modifier.debouncedClickable {
                                onDownloadClick(item)
                            },
                            style = TextStyle(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                color = colorResource(id = ColorRes.textAction)
                            )
                        )
                    }

                    // A finished download shows the total size and an open action. Any other
                    // status takes the empty else branch and draws no size or action.
                    FileStatus.DOWNLOAD_SUCCESS -> {
                        Text(
                            text = "${item.displayFileSize}",
                            modifier = Modifier.weight(1f),
                            style = TextStyle(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                color = colorResource(id = ColorRes.textSecondary)
                            )
                        )

                        Text(
                            text = "打开文件",
                            modifier = Modifier.debouncedClickable {
                                onOpenClick(item)
                            },
                            style = TextStyle(
                                fontSize = 15.sp,
                                fontWeight = FontWeight.W400,
                                color = colorResource(id = ColorRes.textAction)
                            )
                        )
                    }

                    else -> {
                    }
                }
            }
        }
    }
}

/**
 * Lays out the task header and the attachment list from a CourseFileUiState, passing the three
 * callbacks unchanged to every row.
 */
@Composable
fun CoursewareFileTaskScreen(
    modifier: Modifier = Modifier,
    state: UiData.CourseFileUiState,
    onItemClick: ((CourseFileUiState.AttachmentStatusData) -> Unit) = {},
    onDownloadClick: ((CourseFileUiState.AttachmentStatusData) -> Unit) = {},
    onOpenClick: ((CourseFileUiState.AttachmentStatusData) -> Unit) = {},
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title stays on one line and is cut with an ellipsis. It is empty when taskDetail is
        // null.
        Text(
            text = state.taskDetail?.taskName ?: "",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            style = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.W500,
                color = colorResource(id = ColorRes.textPrimary)
            ),
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        // The description is drawn only when it is non-null, so the divider then sits right under
        // the title.
        state.taskDetail?.description?.let {
            Text(
                text = it,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .padding(horizontal = 16.dp),
                style = TextStyle(
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    color = colorResource(id = ColorRes.textSecondary)
                )
            )
        }

        // A 0.5 dp box filled with the line color serves as the divider between the header and the
        // list.
        Box(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .height(0.5.dp)
            .background(colorResource(id = ColorRes.lineColor)))

        // fillMaxSize lets the list take the space left below the header and scroll inside it.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
        ) {
            // A null attachments list is shown as an empty list, with no placeholder.
            val myitems = state.attachments ?: emptyList()
            // Each row's key comes from the item's toString, so a row keeps its identity across
            // recompositions only while that string stays the same.
            itemsIndexed(
                items = myitems,
                key = { _, item -> item.toString() }
            ) { index, item ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Spacing goes only between rows, never above the first, so the gap under the
                    // divider stays 16 dp.
                    if (index != 0) {
                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    // The screen's onItemClick becomes the row's onClick, which only the download
                    // icon triggers.
                    AttachmentItem(
                        Modifier,
                        item,
                        onClick = onItemClick,
                        onDownloadClick = onDownloadClick,
                        onOpenClick = onOpenClick
                    )
                }
            }
        }
    }
}

/**
 * Picks what to draw from the given UiState and adds the task detail to each open action before it
 * reaches the caller.
 */
@Composable
fun TaskFileScreen(
    modifier: Modifier = Modifier,
    state: State<UiState>? = null,
    onItemClick: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
    onDownloadClick: (CourseFileUiState.AttachmentStatusData) -> Unit = {},
    onAttachmentAction: (
        CoursewareTaskDetailData?,
        CourseFileUiState.AttachmentStatusData
    ) -> Unit = { _, _ -> },
) {

    // A null state gives a null uiState, which falls to the else branch and draws nothing.
    val uiState = state?.value
    // Failure and Loading draw nothing, so in those states the screen is blank.
    when (uiState) {
        is UiState.Failure -> {
        }

        UiState.Loading -> {
        }

        is UiState.Success -> {
            // Only CourseFileUiState data is drawn; any other Success data draws nothing.
            when (uiState.uiData) {
                is UiData.CourseFileUiState -> {
                    // onOpenClick is wrapped so that onAttachmentAction gets the task detail with
                    // the attachment; the detail may be null when the state has no taskDetail.
                    CoursewareFileTaskScreen(
                        modifier = modifier,
                        state = uiState.uiData as UiData.CourseFileUiState,
                        onItemClick = onItemClick,
                        onDownloadClick = onDownloadClick,
                        onOpenClick = {
                            onAttachmentAction(
                                (uiState.uiData as UiData.CourseFileUiState).taskDetail,
                                it
                            )
                        }
                    )
                }
            }
        }

        else -> {
        }
    }
}
