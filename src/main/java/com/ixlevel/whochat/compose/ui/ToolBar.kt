package com.ixlevel.whochat.compose.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.res2.ColorRes

/**
 * Kept in a private val so the default actions lambda is the same instance on every call instead
 * of a new empty lambda each time.
 */
private val toolBarContent1: @Composable RowScope.() -> Unit = {}

/**
 * TopAppBar is marked experimental in Material3, so opting in is required to call it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolBar(
    showBack: Boolean = true,
    navigationIcon: @Composable () -> Unit = {},
    title: (@Composable () -> Unit)? = null,  // 可空参数
    actions: @Composable RowScope.() -> Unit = toolBarContent1  // 使用默认值
) {
    // The Column stacks the divider directly under the bar.
    Column {
        // When title is null, the title slot is still passed but draws nothing. When showBack is
        // false, the navigation slot stays empty even if an icon is given.
        TopAppBar(
            title = { title?.invoke() },  // 安全调用空值
            navigationIcon = {
                if (showBack) navigationIcon()
            },
            actions = actions,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colorResource(ColorRes.toolbarBackground),
                titleContentColor = colorResource(ColorRes.toolbarTitle),
                navigationIconContentColor = colorResource(ColorRes.toolbarIcon),
                actionIconContentColor = colorResource(ColorRes.toolbarIcon)
            )
        )
        // A 0.5dp full-width hairline that separates the bar from the content below.
        Divider(
            color = colorResource(ColorRes.divider),
            modifier = Modifier
                .height(0.5.dp)
                .fillMaxWidth()
        )
    }
}

private val toolBarContent2: @Composable () -> Unit = {}
private val toolBarContent3: @Composable () -> Unit = {}
private val toolBarContent4: @Composable RowScope.() -> Unit = {}
private val toolBarContent5: @Composable () -> Unit = {
    Divider(
        color = colorResource(ColorRes.divider),
        modifier = Modifier
            .height(0.5.dp)
            .fillMaxWidth()
    )
}
