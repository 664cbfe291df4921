package com.ixlevel.whochat.imkit.keyboard.feture.module

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import com.ixlevel.whochat.imkit.widget.view.ime.userchat.audio.ImeAudioLayout
import panel.PanelModule

/**
 * The voice panel of the chat input: hold to record a voice message, which is sent when the user
 * confirms it, or dictate (ASR), whose recognised text goes into the input.
 */
class VoiceModule(context: Context, panelExtension: PanelExtension, attrs: AttributeSet?) : PanelModule {

    /** What holding the record button does: record a voice message, or dictate text. */
    enum class VoiceMode { MODE_VOICE, MODE_ASR }

    private val audioLayout = ImeAudioLayout(context, attrs).apply {
        setUp()
        onRecorded = { path, duration -> panelExtension.sendAudioMessage(path, duration) }
        onRecognized = { text -> panelExtension.inputEdit.text.insert(panelExtension.inputEdit.selectionStart.coerceAtLeast(0), text) }
    }

    override fun onPanelCreated(panelExtension: PanelExtension) {
    }

    override fun onPanelOpened(panelExtension: PanelExtension) {
    }

    override fun getView(): View = audioLayout
}
