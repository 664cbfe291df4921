/*
 * Renders a search bar: a single-line text field inside a rounded grey box with a magnifier icon,
 * a hint and a clear icon, followed by a cancel label. The typed text lives in state remembered
 * inside the composable. Each edit updates that text and passes it to onSearch. The clear icon
 * empties it and calls onClear, and the cancel label only calls onCancel. It also sets the status
 * bar to white each time it composes.
 */
package com.ixlevel.whochat.compose.ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ixlevel.whochat.R

/**
 * The modifier parameter styles both the grey decoration row and the cancel box, not the outer
 * row, so the default 40dp height applies to each of them. All three callbacks are nullable and
 * are skipped when null.
 */
@Composable
fun Search(
    modifier: Modifier = Modifier.height(40.dp),
    hint: String = "",
    keyboardType: KeyboardType = KeyboardType.Text,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onSearch: ((String) -> Unit)? = null,
    onClear: (() -> Unit)? = null,
    onCancel: (() -> Unit)? = null,
) {

    val systemUiController = rememberSystemUiController()
    // This is read during composition, so the SideEffect below uses the theme that was current
    // when it last composed.
    val useDarkIcon = !isSystemInDarkTheme()
    // SideEffect runs after every successful composition, so the white status bar is applied again
    // on each recomposition. Status bar icons are always dark on the white bar, and other system
    // bar icons are dark only when the system is in light theme.
    SideEffect {
        systemUiController.systemBarsDarkContentEnabled = useDarkIcon
        systemUiController.setStatusBarColor(Color.White, darkIcons = true)
    }

    Row(
        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The text is remembered inside this composable and never comes from a parameter, so
        // callers cannot preset or reset it. It survives recomposition but not leaving the
        // composition.
        var searchText by remember { mutableStateOf("") }
        // Because of weight(1f, true), the field takes all width left over after the cancel box.
        // Typing "ab" one letter at a time calls onSearch with "a" and then with "ab", since
        // searchText is updated before the callback reads it.
        BasicTextField(
            value = searchText,
            onValueChange = {
                searchText = it
                onSearch?.invoke(searchText)
            },
            modifier = Modifier.weight(1f, true),
            keyboardOptions = KeyboardOptions(
                keyboardType = keyboardType,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = {

                }
            ),
            singleLine = true,
            decorationBox = {
                Row(
                    modifier = modifier.background(
                        color = colorResource(id = R.color.color_f5f7fa),
                        shape = RoundedCornerShape(6.dp)
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //放大镜图标
                    Image(
                        painter = painterResource(id = R.drawable.icon_directory_search),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .size(24.dp)
                    )
                    //输入框
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .weight(1f, true),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The hint sits in the same box and is drawn before the inner field, so
                        // the field renders on top of it. The hint disappears as soon as
                        // searchText is non-empty.
                        if (searchText.isEmpty() && hint.isNotEmpty()) {
                            Text(
                                text = hint,
                                color = Color.Gray
                            )
                        }

                        // it is the inner text field that BasicTextField passes in. The decoration
                        // box must call it for the editable text and cursor to appear.
                        it()
                    }

                    //清除按钮
                    if (searchText.isNotEmpty()) {
                        // Setting searchText directly does not go through onValueChange, so
                        // clearing calls onClear but not onSearch with an empty string. indication
                        // = null removes the press ripple.
                        Image(
                            painter = painterResource(id = R.drawable.icon_search_edit_clear),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(horizontal = 8.dp)
                                .size(24.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = {
                                        searchText = ""
                                        onClear?.invoke()
                                    }
                                )
                        )
                    }
                }
            }
        )

        //取消
        Box(
            modifier = modifier
                .padding(start = 16.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        onCancel?.invoke()
                    }
                ),
            contentAlignment = Alignment.Center) {
            // A click on the cancel box only invokes onCancel and leaves searchText as it is.
            Text(text = "取消")
        }
    }

}
