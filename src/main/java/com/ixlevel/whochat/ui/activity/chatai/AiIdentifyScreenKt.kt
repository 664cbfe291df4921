/*
 * Renders selectable text chips and lays them out in at most two horizontal rows that scroll
 * sideways once they outgrow the visible width. TwoRowFlowLayout reads the visible width from
 * BoxWithConstraints and measures every child. It hands the measured placeables to splitIntoRows,
 * which delegates to splitWrappedRows, then stacks the two returned lists with the first row on
 * top. AiIdentifyItem draws one chip whose look follows the shared MutableState flag; it never
 * changes that flag itself, leaving that to the caller's click callback.
 */
package com.ixlevel.whochat.ui.activity.chatai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.res2.ColorRes

/**
 * Reading selectState.value here means a change to the flag recomposes the chip with the other
 * background and text style.
 */
@Composable
fun AiIdentifyItem(
    text: String,
    selectState: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    onItemClick: () -> Unit
) {
    val backgroundModifier = if (selectState.value) {
        Modifier.background(
            color = colorResource(ColorRes.selectedBackground), // 选中背景色
            shape = RoundedCornerShape(8.dp)
        )
    } else {
        Modifier.border(
            0.5.dp,
            colorResource(ColorRes.defaultBorder), // 默认边框色
            shape = RoundedCornerShape(8.dp)
        )
    }
    // The first padding sits outside the background, so it spaces chips apart and adds 8dp to each
    // chip's measured width and height, which the row split counts as part of the item.
    Text(
        text = text,
        modifier = modifier
            .padding(start = 8.dp, top = 8.dp)
            .wrapContentSize()
            .then(backgroundModifier)
            .padding(horizontal = 10.dp, vertical = 7.dp)
            .clickable { onItemClick() },
        style = if (selectState.value) {
            TextStyle(
                color = colorResource(ColorRes.selectedText), // 选中文字色
                fontWeight = FontWeight.W500
            )
        } else {
            TextStyle(
                color = colorResource(ColorRes.defaultText), // 默认文字色
                fontWeight = FontWeight.W400
            )
        }
    )
}

/**
 * 两行流式布局，按容器宽度分配到两行，爆出后滚动
 * @param modifier 布局修饰符，如 Modifier.wrapContentSize()
 * @param startPadding 行首填充
 * @param endPadding 行尾填充
 * @param content 子元素内容
 */
@Composable
fun TwoRowFlowLayout(
    modifier: Modifier = Modifier,
    startPadding: Dp = 16.dp,
    endPadding: Dp = 16.dp,
    content: @Composable () -> Unit
) {
    // maxWidth from BoxWithConstraints is the visible width used for splitting; the inner Layout
    // cannot get it from its own constraints, because horizontalScroll measures its content with
    // an unbounded maximum width.
    BoxWithConstraints(modifier) {
        val scrollState = rememberScrollState()
        val density = LocalDensity.current

        // 给列表容器加横向滚动（爆出不换行）
        val scrollModifier = Modifier.horizontalScroll(scrollState)

        // 测量策略：两行
        val measurePolicy = remember(maxWidth, startPadding, endPadding) {
            // Keyed on maxWidth and both paddings, so a resize or padding change rebuilds the
            // policy with fresh captured values.
            MeasurePolicy { measurables, constraints ->
                // 1. 测量子项
                val placeables = measurables.map { it.measure(constraints) }
                // 2. 拆分两行（按容器宽度分配）
                val (firstRow, secondRow) = splitIntoRows(
                    placeables,
                    maxWidth.roundToPx(),
                    startPadding.roundToPx(),
                    endPadding.roundToPx()
                )
                // 3. 计算两行尺寸
                val firstRowHeight = firstRow.maxOfOrNull { it.height } ?: 0
                val secondRowHeight = secondRow.maxOfOrNull { it.height } ?: 0
                // Height is the sum of each row's tallest child, and an empty row adds 0, so with
                // no children the layout is zero tall but still as wide as both paddings.
                val totalHeight = firstRowHeight + secondRowHeight
                // 4. 计算两行宽度（含首尾填充）
                val firstRowWidth = firstRow.sumOf { it.width }
                    .plus(startPadding.roundToPx())
                    .plus(endPadding.roundToPx())
                val secondRowWidth = secondRow.sumOf { it.width }
                    .plus(startPadding.roundToPx())
                    .plus(endPadding.roundToPx())

                // The layout is as wide as the wider row, so the scroll range is that row's
                // overflow past the visible width.
                layout(
                    maxOf(firstRowWidth, secondRowWidth),
                    totalHeight // 使用实际计算的两行总高度
                ) {
                    // 为第一行添加行首填充
                    var currentX = startPadding.roundToPx()
                    // Children are placed edge to edge; any gap comes from each chip's own outer
                    // padding.
                    firstRow.forEach { placeable ->
                        placeable.placeRelative(currentX, 0)
                        currentX += placeable.width
                    }
                    // 第二行在第一行下方
                    currentX = startPadding.roundToPx()
                    secondRow.forEach { placeable ->
                        placeable.placeRelative(currentX, firstRowHeight)
                        currentX += placeable.width
                    }
                }
            }
        }

        Layout(
            content = content,
            modifier = scrollModifier, // 重点：这里把横向滚动应用到文字列表容器！
            measurePolicy = measurePolicy
        )
    }
}

/**
 * 按容器宽度分配到两行
 */
private fun splitIntoRows(
    placeables: List<Placeable>,
    parentWidth: Int,
    startPadding: Int,
    endPadding: Int
): Pair<List<Placeable>, List<Placeable>> {
    return splitWrappedRows(
        placeables = placeables,
        parentWidth = parentWidth,
        startPadding = startPadding,
        endPadding = endPadding
    )
}

/**
 * 折行分配逻辑（贪心填充，两行都放不下后交替分配）
 */
private fun splitWrappedRows(
    placeables: List<Placeable>,
    parentWidth: Int,
    startPadding: Int,
    endPadding: Int
): Pair<List<Placeable>, List<Placeable>> {
    if (placeables.isEmpty()) {
        return Pair(arrayListOf(), arrayListOf())
    }
    val rows: ArrayList<ArrayList<Placeable>> = ArrayList()
    // The width starts at both paddings, so the fit test compares the full row width, padding
    // included, against parentWidth.
    var currentRowWidth: Int = startPadding + endPadding
    // A value of -1 means rows are still filled greedily; once set, it holds the index of the
    // first item that did not fit in the second row.
    var seconedRowStartIndex: Int = -1
    var currentRowIndex: Int = 0
    // Example with parentWidth 300, paddings 16 and 16, and widths 100 ×6 then 50: items 0–1 fill
    // the first row, items 2–3 the second, item 4 overflows into the second row and sets the index
    // to 4, item 5 goes to the second row and item 6 to the first.
    placeables.forEachIndexed { index: Int, placeable: Placeable ->
        val isFirstRow = seconedRowStartIndex == -1
        if (isFirstRow) {
            if (currentRowWidth + placeable.width <= parentWidth) {
                // 放的下
                if (null == rows.getOrNull(currentRowIndex)) {
                    rows.add(ArrayList<Placeable>())
                }
                rows[currentRowIndex].add(placeable)
                currentRowWidth += placeable.width
            } else {
                if (0 == currentRowIndex) {
                    // If the very first item is too wide on its own, rows is still empty, so it
                    // stays in the first row and only the next overflow moves on to the second
                    // row.
                    if (rows.isNotEmpty() && rows.last().isNotEmpty()) {
                        currentRowIndex++
                    }
                    currentRowWidth = placeable.width + startPadding + endPadding
                    if (null == rows.getOrNull(currentRowIndex)) {
                        rows.add(ArrayList<Placeable>())
                    }
                    rows[currentRowIndex].add(placeable)
                } else {
                    // 开始折行
                    rows.lastOrNull()?.add(placeable)
                    seconedRowStartIndex = index
                }
            }
        } else {
            // Rows holds two lists here, because the row index only becomes 1 right before a
            // second list is added.
            rows[(index - seconedRowStartIndex) % 2].add(placeable)
        }
    }

    // getOrNull covers the single-row case, such as when every item fits on one line, which gives
    // an empty second row.
    val firstRow: java.util.ArrayList<Placeable> = rows.getOrNull(0) ?: arrayListOf()
    val secondRow: java.util.ArrayList<Placeable> = rows.getOrNull(1) ?: arrayListOf()

    return Pair(firstRow, secondRow)
}
