/*
 * Draws a share panel aligned to the bottom, with a title row and close icon above a four-column
 * grid of share targets. The composable holds no state of its own. Each recomposition rebuilds a
 * fixed list of four ShareBean entries. Taps leave only through the two callbacks: onClose for the
 * close icon, and onShare with the tapped entry's type code, so the caller decides what closing or
 * sharing does.
 */
package com.ixlevel.whochat.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import style.AppTextStyles
import app.res2.ColorRes
import app.res2.DrawableIds

/**
 * Both callbacks default to empty lambdas, so a caller that passes neither gets a panel that
 * renders but ignores every tap.
 */
@Composable
fun ShareScreen(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {},
    onShare: (Int) -> Unit = {}
) {
    // Type codes 0 to 3 currently match list positions, but onShare sends the type field, not the
    // index. Reordering the entries moves cells in the grid without changing the code a cell
    // reports: the "复制链接" entry sends 3 wherever it sits.
    val list = arrayListOf(ShareBean(0, "转发好友", DrawableIds.ic_share_friend),
        ShareBean(1, "微信好友", DrawableIds.ic_share_wechat),
        ShareBean(2, "朋友圈", DrawableIds.ic_share_moment),
        ShareBean(3, "复制链接", DrawableIds.ic_share_copy))
    // BottomCenter only matters when the passed modifier gives the Box more height than the Column
    // needs; the panel then sits at the bottom.
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.BottomCenter) {
        Column(
            Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween puts the title at the start edge and the close icon at the end edge,
            // each inset 16dp.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp), horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    modifier = Modifier.padding(start = 16.dp),
                    text = "分享至",
                    color = colorResource(id = ColorRes.titleText),
                    style = AppTextStyles.titleStyle()
                )
                Image(
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .size(28.dp)
                        .clickable { onClose() },
                    painter = painterResource(id = DrawableIds.ic_shadow_close),
                    contentDescription = "close"
                )
            }
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // With four fixed columns and four entries the grid fills exactly one row; a fifth
                // entry would start a second row.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    contentPadding = PaddingValues(top = 29.dp, bottom = 40.dp)
                ) {
                    // The whole cell, icon and label together, is the click target, and it is only
                    // as large as its wrapped content.
                    items(list.size) { index ->
                        Column(
                            modifier = Modifier
                                .wrapContentHeight()
                                .wrapContentWidth()
                                .clickable { onShare(list[index].type) },
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = painterResource(id = list[index].icon),
                                contentDescription = "icon"
                            )
                            Text(
                                modifier = Modifier.padding(top = 8.dp),
                                text = list[index].text,
                                style = AppTextStyles.labelStyle()
                            )
                        }
                    }
                }
            }
        }
    }

}
