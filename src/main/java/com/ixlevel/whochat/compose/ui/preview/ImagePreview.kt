/*
 * Shows a full-screen image preview with pinch zoom, panning and double-tap zoom, either alone or
 * in a horizontal pager. PhotoPreviewPager chooses between one PhotoPreview and a HorizontalPager
 * in which every page gets its own PhotoPreview and the shared pager state. Each page keeps its
 * scale and offset in remembered state, and the graphicsLayer applies them. The gesture handlers
 * update that state and pass each new offset through calOffset, which limits it to the enlarged
 * image's bounds, using the layer size recorded in the layer pass.
 */
package com.ixlevel.whochat.compose.ui.preview

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale

import coil.compose.AsyncImage

import kotlin.math.abs

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PhotoPreview(it: Any?, idx: Int = 0, pagerState: PagerState? = null) {
    var scale by remember { mutableStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Not remembered. The graphicsLayer block fills it in on each layer pass and the gesture
    // lambdas read it, so before the first pass calOffset gets Unspecified and returns zero.
    var size = Size.Unspecified
    Surface(color = Color.Black, modifier = Modifier.fillMaxSize()) {
        AsyncImage(
            model = it,
            contentDescription = null,
            modifier = Modifier
                .graphicsLayer {
                    size = this.size
                    scaleX = scale
                    scaleY = scale
                    translationX = offset.x
                    translationY = offset.y
                    // 翻到相邻页后复位缩放和偏移
                    if (pagerState != null &&
                        abs(pagerState.currentPage - idx + pagerState.currentPageOffsetFraction) == 1f) {
                            // This runs when this page is exactly one page from the current one.
                            // For example, idx 2 with currentPage 3 and fraction 0 gives 1, so a
                            // page that has been swiped off screen goes back to 1x and centred.
                            scale = 1f
                            offset = Offset.Zero
                    }
                }
                .pointerInput("transform") {
                    detectTransformGestures { centroid, pan, zoom, rotation ->
                        var needUsePan = false
                        // The zoom factor multiplies the scale, which is held between 1 and 5. The
                        // pan is added before clamping, so panning and zooming together stay
                        // within bounds.
                        scale = (zoom * scale).coerceAtLeast(1f)
                        // 缩放最大限制
                        scale = if (scale > 5f) 5f else scale
                        offset = calOffset(size, scale, offset.plus(pan)) {
                            needUsePan = it
                        }
                    }
                }
                .pointerInput("tap") {
                    detectTapGestures(
                        onDoubleTap = {
                            val centerOffset = Offset(size.width / 2f, size.height / 2f)
                            val resetOffset = offset.plus(centerOffset).minus(it)
                            scale = if (scale > 1f) 1f else 2f
                            offset = if (scale > 1f) {
                                // Moves the tapped point toward the centre. On a 1000x800 layer
                                // with offset zero, a tap at (700, 400) gives resetOffset (-200,
                                // 0). That is doubled to (-400, 0) because the point's distance
                                // from the centre doubles at 2x, and it stays because it is within
                                // the bound of 500.
                                calOffset(size, scale, resetOffset.times(2f))
                            } else {
                                Offset.Zero
                            }
                        }
                    )
                },
            contentScale = ContentScale.Fit
        )
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PhotoPreviewPager(index: Int = 0, data: ArrayList<Any?>) {
    // A single item skips the pager, so its PhotoPreview gets no pager state and never resets on
    // its own.
    if (data.size == 1) PhotoPreview(data.first()) else {
        val pagerState = rememberPagerState(
            initialPage = index,
            pageCount = { data.size }
        )
        HorizontalPager(
            state = pagerState,
            pageContent = {
                PhotoPreview(data[it], it, pagerState)
            }
        )
    }
}

/**
 * @param size 图片本身尺寸
 * @param scale 缩放倍数
 * @param offset 自动修正offset值
 * @param onOutOfBound 横向是否超出边界的回调
 */
private fun calOffset(
    size: Size,
    scale: Float,
    offset: Offset,
    onOutOfBound: (Boolean) -> Unit = {}) :Offset {
    return when (size) {
        Size.Unspecified -> Offset.Zero
        else -> {
            // 1.得出放大的宽度和对应最大边界
            val scaleSize = size.width * (scale - 1f) / 2
            // 纵向对应最大边界
            val maxSize = size.height * (scale - 1f) / 2

            // 2.当前偏移量超出边界的距离
            val curOffsetX = abs(offset.x) - scaleSize
            val curOffsetY = abs(offset.y) - maxSize

            // 3.超出边界时限制在边界上
            val tempX = if (curOffsetX > 0f) {
                // Clamps to the bound and keeps the sign. Callers keep the scale at 1 or more, so
                // the bound is at least 0, and curOffsetX > 0 means x is nonzero. Example: width
                // 1000 and scale 3 give a bound of 1000, so -1300 becomes -1000.
                offset.copy(x = scaleSize * abs(offset.x) / offset.x)
            } else {
                offset
            }

            val tempY = if (curOffsetY > 0f) {
                tempX.copy(y = maxSize * abs(tempX.y) / tempX.y)
            } else {
                tempX
            }

            // Reports true only when X goes past its bound by more than Y goes past its own.
            onOutOfBound(curOffsetX > 0  && curOffsetX > curOffsetY)
            return tempY
        }
    }
}
