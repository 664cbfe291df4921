/*
 * Adds a modifier that hides the software keyboard when a press lands on the element it modifies.
 */
package com.ixlevel.whochat.compose.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

// Hides the software keyboard whenever the modified element is pressed
fun Modifier.autoCloseKeyboard(): Modifier = composed {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The pointer input is keyed on this modifier and on the remembered block, so the gesture
    // handler restarts only when the keyboard controller changes.
    pointerInput(
        this,
        remember<suspend PointerInputScope.() -> Unit>(keyboardController) {
            {
                // onPress runs on touch-down, before a tap completes; when no controller is
                // present, the press does nothing.
                detectTapGestures(onPress = {
                    keyboardController?.hide()
                })
            }
        })
}
