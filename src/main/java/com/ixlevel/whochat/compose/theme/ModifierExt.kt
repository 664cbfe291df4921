/*
 * Adds a click handler that ignores further taps for debounceTime milliseconds after each one,
 * using a remembered flag that the click sets and a keyed coroutine effect clears.
 */
package com.ixlevel.whochat.compose.theme

import androidx.compose.foundation.clickable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.delay

fun Modifier.debouncedClickable(
    enabled: Boolean = true,
    debounceTime: Long = 600,
    onClick: () -> Unit,
) = composed {
    val toggled = remember {
        mutableStateOf(!enabled)
    }
    // This restarts on every flag change, and a true flag is cleared after the delay, so with the
    // default 600 a second tap at 300 ms is ignored.
    LaunchedEffect(toggled.isToggled) {
        if (toggled.isToggled) {
            delay(debounceTime)
            toggled.isToggled = !toggled.isToggled
        }
    }
    Modifier.clickable(enabled = enabled && !toggled.isToggled, onClick = {
        toggled.isToggled = !toggled.isToggled
        onClick()
    })
}

private var MutableState<Boolean>.isToggled: Boolean
    get() = value
    set(v) {
        value = v
    }
