package com.ixlevel.whochat.imkit.widget.view.ime

/**
 * What sits below the chat input: nothing, the soft keyboard, or one of the panels. key indexes the
 * cached panel views of the func layout.
 */
enum class ImePanelType(val key: Int) {
    IME_NONE(0),
    IME_INPUT(1),
    IME_VOICE(2),
    IME_EMOJI(3),
    IME_PIC(4),
    IME_MORE(5),
}
