package com.ixlevel.whochat.imkit.keyboard

/** The buttons of the chat input that open a panel or the keyboard. */
enum class Panel {
    AUDIO,
    PIC,
    EMOJI,
    EDIT,
    MORE,
}
