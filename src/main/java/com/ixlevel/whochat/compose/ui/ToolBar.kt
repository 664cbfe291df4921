/*
 * Top-bar composables for the app's screens. ToolBar puts the Material 3 top app bar, colored from
 * ColorRes, above a thin divider, and AppBar is a plain 44dp row. TopAppBar wraps its content in a
 * Surface and hands the navigation icon, title and actions to TopAppBarLayout. That layout tags
 * each slot with a layout id and gives it a content color. TopAppBarMeasurePolicy finds the slots
 * by those ids and measures both icon slots before the title, so the title gets the leftover
 * width, then places all three in a bar of fixed height.
 */
package com.ixlevel.whochat.compose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.Surface
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import app.res2.ColorRes
import kotlin.math.max
import kotlin.math.roundToInt

private val emptyToolBarActions: @Composable RowScope.() -> Unit = {}

/**
 * Stacks the Material 3 top app bar above a 0.5dp divider in a Column. A null title leaves the
 * title slot empty, and showBack false leaves the navigation slot empty even when a navigationIcon
 * is given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ToolBar(
    showBack: Boolean = true,
    navigationIcon: @Composable () -> Unit = {},
    title: (@Composable () -> Unit)? = null,  // 可空参数
    actions: @Composable RowScope.() -> Unit = emptyToolBarActions  // 使用默认值
) {
    Column {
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
        Divider(
            color = colorResource(ColorRes.divider),
            modifier = Modifier
                .height(0.5.dp)
                .fillMaxWidth()
        )
    }
}

private val emptyTitle: @Composable () -> Unit = {}
private val emptyNavigationIcon: @Composable () -> Unit = {}
private val emptyActions: @Composable RowScope.() -> Unit = {}
private val toolBarDivider: @Composable () -> Unit = {
    Divider(
        color = colorResource(ColorRes.divider),
        modifier = Modifier
            .height(0.5.dp)
            .fillMaxWidth()
    )
}

/**
 * Lays out a full-width 44dp row on a Surface that is transparent by default. When a title is
 * given, its Row takes weight 1f, fills the width between the navigation icon and the actions, and
 * pushes the actions to the right edge. When the title is null, no child is weighted, so the
 * actions sit right after the navigation icon.
 */
@Composable
fun AppBar(
    title: @Composable (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = Color.Transparent, //默认透明
) {
    Surface(
        modifier = modifier,
        color = backgroundColor,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            navigationIcon?.invoke()

            title?.let {
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    title.invoke()
                }
            }

            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Passes this inner Row's scope, so any weight or alignment used by the actions
                // applies inside this trailing row.
                actions.invoke(this)
            }
        }
    }
}
/**
 * Draws a bar 64dp high on a Surface, padded by the horizontal and top system-bar insets, and
 * gives all three slots the color that contentColorFor picks for backgroundColor. centerTitle
 * chooses Center or Start for the title, and the vertical arrangement is always Center with no
 * bottom padding. bottomContent defaults to an empty lambda, so by default the bar sits in a
 * Column; passing null draws the bar alone.
 */
@Composable
fun TopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit = {},
    titleTextStyle: TextStyle = MaterialTheme.typography.titleLarge,
    centerTitle: Boolean = true,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets =
        WindowInsets
            .systemBars
            .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Top),
    backgroundColor: Color = Color.White,
    bottomContent: @Composable (() -> Unit)? = {}
) {
    // Wrapping the actions in one end-aligned Row gives the layout a single measurable for the
    // actions slot.
    val actionsRow: @Composable () -> Unit = {
        Row(
            content = actions,
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        )
    }

    Surface(
        modifier = modifier,
        color = backgroundColor
    ) {
        // Converted here because the measure policy works in pixels: at density 3, 64dp becomes
        // 192f, which the policy rounds to 192.
        val heightPx = with(LocalDensity.current) { 64.dp.toPx() }

        // All three content colors are derived from the background color, falling back to the
        // ambient content color. Children may still set their own colors.
        val contentColor = contentColorFor(backgroundColor)
        // The insets padding sits on the layout's modifier, so the inset height is added on top of
        // the fixed bar height, and clipToBounds cuts off any slot that draws past the bar.
        val layoutContent: @Composable () -> Unit = {
            TopAppBarLayout(
                modifier = Modifier
                    .windowInsetsPadding(windowInsets)
                    .clipToBounds(),
                height = heightPx,
                navigationIconColor = contentColor,
                titleColor = contentColor,
                actionIconsColor = contentColor,
                title = title,
                titleTextStyle = titleTextStyle,
                titleAlpha = 1f,
                verticalArrangement = Arrangement.Center,
                horizontalArrangement = if (centerTitle) Arrangement.Center else Arrangement.Start,
                titleBottomPadding = 0,
                clearTitleSemantics = false,
                navigationIcon = navigationIcon,
                actions = actionsRow
            )
        }

        if (bottomContent == null) {
            layoutContent()
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                layoutContent()
                bottomContent()
            }
        }
    }
}

/**
 * Emits three Boxes tagged navigationIcon, title and actionIcons and measures them with a
 * TopAppBarMeasurePolicy. The ids must match the strings the policy looks for, because its first
 * lookups throw if a slot is missing. The title Box can drop its semantics, and it is faded by
 * titleAlpha through a graphics layer, which does not change its measured size.
 */
@Composable
private fun TopAppBarLayout(
    modifier: Modifier,
    height: Float,
    navigationIconColor: Color,
    titleColor: Color,
    actionIconsColor: Color,
    title: @Composable () -> Unit,
    titleTextStyle: TextStyle,
    titleAlpha: Float,
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    titleBottomPadding: Int,
    clearTitleSemantics: Boolean,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable () -> Unit
) {
    // Keyed only on the values the policy stores, so a change of color, title or alpha recomposes
    // the content without building a new policy.
    val measurePolicy = remember(height, horizontalArrangement, verticalArrangement, titleBottomPadding) {
        TopAppBarMeasurePolicy(
            height,
            horizontalArrangement,
            verticalArrangement,
            titleBottomPadding
        )
    }
    // Provide some theming to the contents of the top app bar.
    Layout({
        Box(
            // Apply the layout id for the measure policy to identify.
            modifier = Modifier.layoutId("navigationIcon"),
            contentAlignment = Alignment.TopStart
        ) {
            CompositionLocalProvider(
                LocalContentColor provides navigationIconColor,
                content = navigationIcon
            )
        }

        Box(
            modifier = Modifier
                .layoutId("title")
                .then(if (clearTitleSemantics) Modifier.clearAndSetSemantics {} else Modifier)
                .graphicsLayer(alpha = titleAlpha),
            contentAlignment = Alignment.TopStart
        ) {
            ProvideTextStyle(value = titleTextStyle) {
                CompositionLocalProvider(
                    LocalContentColor provides titleColor,
                    content = title
                )
            }
        }

        Box(
            modifier = Modifier.layoutId("actionIcons"),
            contentAlignment = Alignment.TopStart
        ) {
            CompositionLocalProvider(
                LocalContentColor provides actionIconsColor,
                content = actions
            )
        }
    }, modifier, measurePolicy)

}

/**
 * 自定义测量逻辑
 */
private class TopAppBarMeasurePolicy(
    private val appBarHeight: Float,
    private val horizontalArrangement: Arrangement.Horizontal,
    private val verticalArrangement: Arrangement.Vertical,
    private val titleBottomPadding: Int
) : MeasurePolicy {

    /**
     * Always reports maxWidth by the rounded bar height, however tall the children are. The
     * navigation and actions slots keep the incoming constraints except that minWidth is 0, so
     * they wrap their content. The title is measured last because its width limit depends on
     * theirs.
     */
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val navigationIconPlaceable =
            measurables.first { it.layoutId == "navigationIcon" }.measure(constraints.copy(minWidth = 0))
        val actionIconsPlaceable =
            measurables.first { it.layoutId == "actionIcons" }.measure(constraints.copy(minWidth = 0))
        // Example: with maxWidth 1080, navigation 144 and actions 288, the title gets at most 648
        // px. Icons wider than the bar clamp this to 0, and an unbounded width passes through
        // unchanged.
        val maxTitleWidth = if (constraints.maxWidth == Constraints.Infinity) {
            constraints.maxWidth
        } else {
            (constraints.maxWidth - navigationIconPlaceable.width - actionIconsPlaceable.width).coerceAtLeast(0)
        }
        // 标题的测量应该结合navigationIcon和actions得出width
        val titlePlaceable =
            measurables.first { it.layoutId == "title" }
                .measure(constraints.copy(minWidth = 0, maxWidth = maxTitleWidth))

        // Locate the baseline offset
        val baseline = if (titlePlaceable[LastBaseline] != AlignmentLine.Unspecified) {
            // Only the bottom-padding case below uses this value, and a title with no text
            // baseline counts as 0.
            titlePlaceable[LastBaseline]
        } else {
            0
        }

        // Measure the top app bar max height constraint.
        val fixedTopAppBarHeight = appBarHeight.roundToInt()
        // Start offset for a start-aligned title whenever the navigation icon is narrower than
        // 16dp.
        val appBarHorizontalPadding = 16.dp.roundToPx()


        // 布局
        return layout(constraints.maxWidth, fixedTopAppBarHeight) {
            // 放置左侧的导航ICON，居中
            navigationIconPlaceable.placeRelative(0, (fixedTopAppBarHeight - navigationIconPlaceable.height) / 2)

            // 放置Title
            val titleX = when (horizontalArrangement) {
                // Centered on the full bar width, not on the space between the icons, so a 400 px
                // title in a 1080 px bar starts at 340 whatever the icon widths are.
                Arrangement.Center -> (constraints.maxWidth - titlePlaceable.width) / 2
                // The title's right edge meets the left edge of the actions.
                Arrangement.End -> constraints.maxWidth - titlePlaceable.width - actionIconsPlaceable.width
                else -> max(appBarHorizontalPadding, navigationIconPlaceable.width)
            }

            val titleY = when (verticalArrangement) {
                // In a 192 px bar, a 60 px title is placed at y 66.
                Arrangement.Center -> (fixedTopAppBarHeight - titlePlaceable.height) / 2
                Arrangement.Bottom -> {
                    if (titleBottomPadding == 0) {
                        fixedTopAppBarHeight - titlePlaceable.height
                    } else {
                        // Apply bottom padding from the bottom of the title until the baseline
                        // of the text is the requested padding.
                        val paddingOffset =
                            titleBottomPadding - titlePlaceable.height + baseline
                        // Example: with padding 20, title height 60 and baseline 45, the offset is
                        // 5 and y is 192 - 60 - 5 = 127, which puts the baseline at 172, 20 px
                        // above the bottom. A negative offset is clamped to 0, so the title never
                        // moves below the bottom edge.
                        fixedTopAppBarHeight - titlePlaceable.height - max(0, paddingOffset)
                    }
                }

                else -> 0
            }
            // placeRelative mirrors these x positions in right-to-left layouts, so the start and
            // end sides swap.
            titlePlaceable.placeRelative(titleX, titleY)

            // Place the actions icon
            actionIconsPlaceable.placeRelative(
                constraints.maxWidth - actionIconsPlaceable.width,
                (fixedTopAppBarHeight - actionIconsPlaceable.height) / 2
            )
        }
    }


}
