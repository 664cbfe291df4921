/*
 * Builds a white panel for the bottom of the screen: the caller's items come first, then an 8dp
 * separator band, then a full-width cancel row that calls onDismiss when tapped. A separate helper
 * draws a thin full-width divider in a resource color.
 */
package com.ixlevel.whochat.compose.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.res2.ColorRes

/**
 * 底部弹窗列
 */
@Composable
fun BottomDialogColumn(modifier: Modifier = Modifier,
                       onDismiss:()->Unit={},
                       content: @Composable  ColumnScope.() -> Unit){
    // Only the top corners are rounded, so the panel can sit flush against the bottom edge.
    Column(modifier = modifier.background(color = Color.White, shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Caller items render first, so the separator and cancel row always stay below them.
        content()
        Spacer(modifier = Modifier.height(8.dp).fillMaxWidth().background(colorResource(id = ColorRes.dialogSeparator)))
        // The whole 60dp row is clickable, not just the label. Because onDismiss defaults to an
        // empty lambda, tapping does nothing unless a callback is passed.
        Box(modifier = Modifier.height(height = 60.dp).fillMaxWidth().clickable { onDismiss() }, contentAlignment = Alignment.TopStart) {
            // align(Center) overrides the box's TopStart alignment for this label.
            Text(text = "取消", modifier = Modifier.align(Alignment.Center),
                style = TextStyle(fontSize = 20.sp, color = colorResource(id = ColorRes.cancelText)))
        }
    }
}

/**
 * The default color is read with colorResource, so the default can only be resolved during
 * composition.
 */
@Composable
fun DividerLine(color: Color=colorResource(id = ColorRes.dividerLine)){
    Spacer(modifier = Modifier.height(.5.dp).fillMaxWidth().background(color))
}
