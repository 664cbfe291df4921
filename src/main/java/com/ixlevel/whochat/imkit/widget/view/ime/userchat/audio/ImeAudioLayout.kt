/*
 * A hold-to-talk panel with two modes: recording an audio clip with AudioRecorder, and dictation
 * through a SpeechRecognizer. setUp() must run before the panel is usable, because it resets the
 * UI, creates the recognizer and binds the tab, send, discard and press listeners. Pressing
 * pressLayout starts recording or recognition for the current voiceMode, and releasing it stops
 * that work. During recording, recordCallback drives the duration text and the volume bars. A
 * recording of at least one second leaves send and discard controls on screen. Sending hands the
 * file path to onRecorded, and final recognition text goes to onRecognized. Detaching stops both
 * engines and resets the UI.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.userchat.audio

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import audio.recorder.AudioRecorder
import com.ixlevel.whochat.imkit.keyboard.feture.module.VoiceModule
import com.ixlevel.whochat.imkit.keyboard.view.LongPressLayout
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.databinding.ChatVoiceBarBinding
import kotlin.properties.Delegates
import app.res2.PhoneStrings
import app.speech.SpeechRecognizer
import app.asr.AsrListener
import callback.RecordCallback

class ImeAudioLayout : RelativeLayout {

    companion object {
        private val TAG = ImeAudioLayout::class.simpleName
    }

    /**
     * Inflated and attached to this layout while the object is constructed. Every later
     * initializer and callback that touches binding depends on this line running first.
     */
    private val binding: ChatVoiceBarBinding = ChatVoiceBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Selects what a press starts and stops. It is changed only through setVoiceMode.
     */
    private var voiceMode: VoiceModule.VoiceMode = VoiceModule.VoiceMode.MODE_VOICE
    private var recognizedText = ""

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    private var asrEngine: SpeechRecognizer? = null

    /** Takes a finished recording (its file and duration) that the user chose to send. */
    var onRecorded: ((path: String, duration: String) -> Unit)? = null

    /** Takes the text that dictation recognised. */
    var onRecognized: ((text: String) -> Unit)? = null

    /**
     * Each call replaces asrEngine with a newly created recognizer and attaches a new listener.
     * Every call to bindListeners repeats this.
     */
    fun initAsr() {
        asrEngine = SpeechRecognizer.factory.createRecognizer()
        asrEngine?.init(context)
        asrEngine?.setListener(object : AsrListener {
            override fun onStart() {
                binding.timeText.visibility = View.GONE
            }

            override fun onEnd() {
            }

            override fun onPartialResult(word: String) {
                if (word.isNotEmpty()) {
                    recognizedText.also {

                    }
                }
            }

            // Only non-empty final results reach onRecognized, and empty ones are dropped.
            override fun onResult(word: String) {
                if (word.isNotEmpty()) {
                    onRecognized?.invoke(word)
                }
            }

            override fun onError(code: Int) {
            }
        })
    }

    fun hideModeTabs() {
        binding.label.visibility = View.GONE
        binding.hint.visibility = View.GONE
    }

    fun showModeTabs() {
        binding.label.visibility = View.VISIBLE
        binding.hint.visibility = View.VISIBLE
    }

    /**
     * resetUi runs first so the tabs and mode styling are in their idle state before any listener
     * can fire. label switches to dictation and hint switches to recording.
     */
    fun bindListeners() {
        resetUi()
        initAsr()

        binding.label.setOnClickListener { onAsrClick(it) }
        binding.hint.setOnClickListener { onVoiceClick(it) }
        binding.durationText.setOnClickListener { onRecordPressed(it) }
        binding.titleView.setOnClickListener { onRecordReleased(it) }

        // onPressEnd stops whichever engine the current mode uses. It ignores duration and
        // isCancel.
        binding.pressLayout.setPressListener(object : LongPressLayout.OnPressListener {
            override fun onPressEnd(duration: Long, isCancel: Boolean) {
                when (voiceMode) {
                    VoiceModule.VoiceMode.MODE_VOICE -> {
                        recorder.stopRecording()
                    }

                    VoiceModule.VoiceMode.MODE_ASR -> {
                        asrEngine?.stop()
                    }

                    else -> {}
                }
            }

            override fun onPressStart() {
                when (voiceMode) {
                    VoiceModule.VoiceMode.MODE_VOICE -> recorder.startRecording()
                    VoiceModule.VoiceMode.MODE_ASR -> asrEngine?.start()
                }
            }

            override fun onMove() {}
        })
    }

    fun onAsrClick(view: View) {
        setVoiceMode(VoiceModule.VoiceMode.MODE_ASR)
    }

    fun onVoiceClick(view: View) {
        setVoiceMode(VoiceModule.VoiceMode.MODE_VOICE)
    }

    /**
     * In voice mode this forwards the recorder's file path with the last duration string (for
     * example "00:07") to onRecorded. If filePath is null nothing is sent. In every case the UI
     * then returns to idle.
     */
    fun onRecordPressed(view: View) {

        when (voiceMode) {
            VoiceModule.VoiceMode.MODE_VOICE -> {
                recorder.filePath?.let { onRecorded?.invoke(it, duration) }
            }

            else -> {}
        }

        resetUi()

    }

    /**
     * Discards the take. The UI is reset, and in voice mode the recorder is stopped.
     */
    fun onRecordReleased(view: View) {
        resetUi()

        when (voiceMode) {
            VoiceModule.VoiceMode.MODE_VOICE -> {
                recorder.stopRecording()
            }

            else -> {}
        }

    }

    fun setUp() {
        this.bindListeners()
    }

    /**
     * Restores the idle look: tabs shown, current mode restyled, send and discard controls hidden,
     * subtitle cleared and hidden, volume bars hidden and time text shown. Clearing the subtitle
     * does not change duration. Because of that, the observer below writes again only when a later
     * value differs from the last one stored.
     */
    fun resetUi() {
        showModeTabs()
        setVoiceMode(voiceMode)

        binding.durationText.visibility = View.GONE
        binding.titleView.visibility = View.GONE

        binding.subtitle.setText("")
        binding.timeText.visibility = View.VISIBLE
        binding.subtitle.visibility = View.GONE
        binding.leftVoiceBar.visibility = View.GONE
        binding.rightVoiceBar.visibility = View.GONE
    }

    /**
     * The selected tab gets 17sp text and the other tab gets 15sp. Any other mode is stored
     * without restyling.
     */
    fun setVoiceMode(mode: VoiceModule.VoiceMode) {
        voiceMode = mode

        when (mode) {
            VoiceModule.VoiceMode.MODE_VOICE -> {
                binding.hint.isSelected = true
                binding.label.isSelected = false
                binding.label.textSize = 15F
                binding.hint.textSize = 17F
            }

            VoiceModule.VoiceMode.MODE_ASR -> {
                binding.hint.isSelected = false
                binding.label.isSelected = true
                binding.label.textSize = 17F
                binding.hint.textSize = 15F
            }

            else -> {}
        }
    }

    /**
     * Writes to the subtitle only when the string changes.
     */
    var duration: String by Delegates.observable("00:00") { prop, old, new ->
        if (old != new) {
            Log.d(TAG, "duration: $new")
            binding.subtitle.setText(new)
        }
    }

    /**
     * Scales the volume down to a bar level by integer division. For example, 57 gives level 5 and
     * 9 gives level 0. Both bars receive the same level, and each bar view may drop the update
     * under its own rate limit.
     */
    var volume: Int by Delegates.observable(0) { prop, old, new ->
        Log.d(TAG, "volume: $new")
        binding.leftVoiceBar.setSelected(new / 10)
        binding.rightVoiceBar.setSelected(new / 10)
    }

    /**
     * Declared before recorder so that it is already initialized when AudioRecorder is constructed
     * with it.
     */
    private val recordCallback: RecordCallback = object : RecordCallback {
        override fun onStart() {
            binding.timeText.visibility = View.GONE
            binding.subtitle.visibility = View.VISIBLE
            binding.leftVoiceBar.visibility = View.VISIBLE
            binding.rightVoiceBar.visibility = View.VISIBLE
        }

        // Takes shorter than 1000 ms reset the UI and show a "too short" toast. Longer takes hide
        // the mode tabs, give the title and duration views this layout's own visibility, zero the
        // volume and show the final duration string s.
        override fun onFinish(duration: Long, s: String) {
            if (duration < 1000) {
                resetUi()

                OcegToast.showToast(message = context.resources.getString(PhoneStrings.RECORD_TOO_SHORT))
            } else {

                hideModeTabs()

                binding.titleView.visibility = visibility
                binding.durationText.visibility = visibility

                volume = 0
                this@ImeAudioLayout.duration = s
            }
        }

        override fun onVolume(volume: Int, duration: String) {
            this@ImeAudioLayout.volume = volume
            this@ImeAudioLayout.duration = duration
        }
    }

    private var recorder: AudioRecorder = AudioRecorder(recordCallback)

    /**
     * Stops any recording or recognition still running and resets the UI, so the panel is idle if
     * it is attached again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        recorder.stopRecording()
        asrEngine?.stop()

        this.resetUi()
    }
}
