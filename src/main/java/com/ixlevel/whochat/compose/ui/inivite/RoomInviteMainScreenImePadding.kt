package com.ixlevel.whochat.compose.ui.inivite

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import insets.rememberInsetsPadding

internal object RoomInviteMainScreenImePadding {

    // Pads by the IME insets on start, end and bottom, not on top.
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // The booleans are applyStart, applyTop, applyEnd and applyBottom in that order; swapping
        // them moves the inset to other edges.
        return modifier.padding(
            rememberInsetsPadding(
                LocalWindowInsets.current.ime,
                true,
                false,
                true,
                true
            )
        )
    }
}
