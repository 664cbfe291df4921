/*
 * Voice input panel with two modes: speech-to-text, which writes recognized words into the
 * container's edit text, and voice recording through VoiceRecorder. Input starts when the audio
 * panel reports itself visible. Releasing the press-to-talk area stops the recognizer or finishes
 * the recording. Callbacks from the recorder and the recognizer switch the visibility of the mode,
 * send and cancel buttons and the duration and level views. Every button acts on the engine chosen
 * by voiceMode, and baseText keeps the editor text from the start of recognition so results can be
 * appended and cancel or error can restore it. resetLayout returns everything to the idle state.
 */
package com.ixlevel.whochat.imkit.widget.view.ime.childview

import android.content.Context
import android.view.HapticFeedbackConstants
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import binding.ImeAudioBinding
import com.ixlevel.whochat.imkit.keyboard.feture.module.VoiceModule
import com.ixlevel.whochat.imkit.keyboard.view.LongPressLayout
import com.ixlevel.whochat.imkit.widget.view.ime.ImeContainerView
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import listener.RecordListener
import listener.SpeechListener
import panel.AudioPanel.PanelListener
import recorder.VoiceRecorder
import res.StringRes
import speech.SpeechRecognizerHelper

/**
 * 语音输入布局
 * - 支持普通语音转文字 (ASR)
 * - 支持按住说话录音 (Voice)（模式切换）
 * - 支持音量与录音时长动态显示
 */
class ImeAudioLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    private val imeContainerView: ImeContainerView
) : RelativeLayout(context, attrs, defStyle), PanelListener {

    companion object {
        private val TAG = ImeAudioLayout::class.simpleName
    }

    private val binding: ImeAudioBinding =
        ImeAudioBinding.inflate(LayoutInflater.from(context), this, true)
    // 当前录音或识别模式
    private var voiceMode: VoiceModule.VoiceMode = VoiceModule.VoiceMode.MODE_VOICE
    /**
     * Editor text captured when recognition starts; every partial and final result is built as
     * baseText plus the word, cancel and error put it back, and onFinish compares the editor
     * against it to tell whether anything was recognized.
     */
    private var baseText: String = ""

    /**
     * 时长属性 (`duration`)
     * - 使用 ObservableProperty 来监听值的变化
     * - 默认值是 `"00:00"`，表示初始录音时长
     * - 每当 duration 被赋值时，`afterChange()` 会被调用
     * - 在时长变化后，将新的时长更新到 UI 显示界面（`tv_duration`）
     */
    var duration: String by DurationDelegate("00:00", this)
    /**
     * 音量属性 (`volume`)
     * - 使用 ObservableProperty 来监听值的变化
     * - 默认值是 `0`，表示初始音量为 0
     * - 每当 volume 被赋值时，`afterChange()` 会被调用
     * - 每次赋值后，将新的音量值（除以 10）更新到 UI 显示界面（`vv_voice` 与 `vv_noice`）
     */
    var volume: Int by VolumeDelegate(0, this)
    /**
     * 时长委托类（DurationDelegate）
     */
    private class DurationDelegate(
        initial: String, private val layout: ImeAudioLayout
    ) : ObservableProperty<String>(initial) {
        // Writes to the view only when the string really changed, so repeated equal values from
        // the recorder cause no redraw.
        override fun afterChange(
            property: KProperty<*>, oldValue: String, newValue: String
        ) {
            if (oldValue != newValue) {
                Log.d(TAG, "duration: $newValue")
                layout.binding.tvDuration.text = newValue
            }
        }
    }
    /**
     * 音量委托类（VolumeDelegate）
     */
    private class VolumeDelegate(
        initial: Int, private val layout: ImeAudioLayout
    ) : ObservableProperty<Int>(initial) {
        /**
         * Integer division maps the volume to a level: 57 gives 5, 9 gives 0. Both level views get
         * the same level, and every assignment updates them, even an unchanged value.
         */
        override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
            Log.d(TAG, "volume: $newValue")
            layout.binding.vvVoice.setSelected(newValue / 10)
            layout.binding.vvNoice.setSelected(newValue / 10)
        }
    }

    // 语音录制器
    private val recorder = VoiceRecorder(object : RecordListener {
        // Recorder progress; assigning through the delegated properties is what refreshes the
        // level views and the duration text.
        override fun onVolume(volume: Int, dur: String) {
            this@ImeAudioLayout.volume = volume
            this@ImeAudioLayout.duration = dur
        }
        override fun onStop(duration: Long, durStr: String) {
            // Recordings under 1000 ms are discarded: 800 resets the layout and shows a toast,
            // while 1500 shows send and cancel with the final duration.
            if (duration < 1000L) {
                // 太短不算有效语音
                resetLayout()
                OcegToast.showToast(message = context.resources.getString(StringRes.chat_speech_too_short))
            } else {
                hideVoiceButtons()
                // Send and cancel copy this layout's own visibility, so they stay hidden if the
                // layout itself is not visible.
                binding.btnSendVoice.visibility = this@ImeAudioLayout.visibility
                binding.btnCancelVoice.visibility = this@ImeAudioLayout.visibility
                // Zero volume drops both level views to level 0 once recording has ended.
                this@ImeAudioLayout.volume = 0
                this@ImeAudioLayout.duration = durStr // 回显录制时长
            }
        }

        override fun onStart() {
            binding.btnPressToTalk.visibility = View.GONE
            binding.tvDuration.visibility = View.VISIBLE
            binding.vvVoice.visibility = View.VISIBLE
            binding.vvNoice.visibility = View.VISIBLE
        }
    })

    // 语音识别器（封装引擎）
    private var speechRecognizer: SpeechRecognizerHelper? = null

    /**
     * The listener is registered and the recognizer created here, so both exist before the panel
     * can call startVoiceInput; resetLayout also applies the starting mode's button selection.
     */
    init {
        imeContainerView.imeAudioPanel.addListener(this)
        resetLayout()               // 恢复默认状态
        initRecognizer()            // 初始化语音识别器
        // 模式切换按钮
        binding.btnModeAsr.setOnClickListener {
            setVoiceMode(VoiceModule.VoiceMode.MODE_ASR)
        }
        binding.btnModeVoice.setOnClickListener {
            setVoiceMode(VoiceModule.VoiceMode.MODE_VOICE)
        }
        // 取消按钮逻辑（录制或识别时触发）
        binding.btnCancelVoice.setOnClickListener {
            // In recognition mode, cancel rewrites the editor with baseText, removing the
            // recognized words.
            when (voiceMode) {
                VoiceModule.VoiceMode.MODE_VOICE -> recorder.cancel()
                VoiceModule.VoiceMode.MODE_ASR -> imeContainerView.editText?.setText(baseText)
            }
            resetState()
        }
        // 发送按钮逻辑（语音或识别结果发送）
        binding.btnSendVoice.setOnClickListener {
            // The layout is reset first; in recognition mode the text already in the editor is
            // left as it is, and in voice mode the recording is finished.
            resetLayout()
            when (voiceMode) {
                VoiceModule.VoiceMode.MODE_ASR -> {}

                VoiceModule.VoiceMode.MODE_VOICE -> recorder.finish()
            }
        }
        // 长按说话按钮
        binding.pressToTalkLayout.setPressListener(object :
            LongPressLayout.LongPressListener {
            override fun onPress() {}
            // A long press is only forwarded to the audio panel; a short press does nothing.
            override fun onLongPress() {
                imeContainerView.imeAudioPanel.notifyLongPress() // 通知音频面板：长按
            }

            // Release stops the engine for the current mode whatever pressTime or isLongPress say.
            override fun onRelease(pressTime: Long, isLongPress: Boolean) {
                when (voiceMode) {
                    VoiceModule.VoiceMode.MODE_ASR -> speechRecognizer?.stop()
                    VoiceModule.VoiceMode.MODE_VOICE -> recorder.finish()
                }
            }
        })
    }

    /**
     * Idle state: mode buttons shown and re-selected for the current mode, send and cancel hidden,
     * and the press-to-talk button shown in place of the duration and level views.
     */
    fun resetLayout() {
        showVoiceButtons()
        setVoiceMode(voiceMode)
        binding.btnCancelVoice.visibility = View.GONE
        binding.btnSendVoice.visibility = View.GONE
        binding.tvDuration.text = ""
        binding.btnPressToTalk.visibility = View.VISIBLE
        binding.tvDuration.visibility = View.GONE
        binding.vvVoice.visibility = View.GONE
        binding.vvNoice.visibility = View.GONE
    }

    fun showVoiceButtons() {
        binding.btnModeAsr.visibility = View.VISIBLE
        binding.btnModeVoice.visibility = View.VISIBLE
    }

    /**
     * Stores the mode that later start, release, send and cancel act on, and marks exactly one
     * mode button as selected.
     */
    fun setVoiceMode(mode: VoiceModule.VoiceMode) {
        voiceMode = mode
        when (mode) {
            VoiceModule.VoiceMode.MODE_ASR -> {
                binding.btnModeVoice.isSelected = false
                binding.btnModeAsr.isSelected = true
               }
            VoiceModule.VoiceMode.MODE_VOICE -> {
                binding.btnModeVoice.isSelected = true
                binding.btnModeAsr.isSelected = false
            }
        }
    }

    /**
     * 面板状态回调，参数为 true 时开始语音输入。
     */
    override fun onPanelVisibilityChanged(visible: Boolean) {
        // Only showing the panel starts input; a hidden panel triggers nothing here.
        if (visible) {
            startVoiceInput()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.resetLayout()
    }

    fun resetState() {
        resetLayout()
    }

    // 开始语音输入（根据模式启动ASR或Voice）
    fun startVoiceInput() {
        val ctx = context
        // Haptic feedback, then the mode buttons and send/cancel are hidden while input runs; the
        // recognizer call does nothing if no helper was created.
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        hideVoiceButtons()
        binding.btnSendVoice.visibility = View.GONE
        binding.btnCancelVoice.visibility = View.GONE
        when (voiceMode) {
            VoiceModule.VoiceMode.MODE_ASR -> {
                speechRecognizer?.start()
            }
            VoiceModule.VoiceMode.MODE_VOICE -> {
                recorder.start()
            }

        }
    }

    fun hideVoiceButtons() {
        binding.btnModeAsr.visibility = View.GONE
        binding.btnModeVoice.visibility = View.GONE
    }

    // 初始化语音识别器
    fun initRecognizer() {
        // 创建语音识别器实例（使用伴生对象创建）
        speechRecognizer = SpeechRecognizerHelper.create()
        // 初始化识别器（关联上下文）
        speechRecognizer?.init(context)
        // Recognizer callbacks drive the editor text and the button state for recognition mode.
        speechRecognizer?.setListener(object : SpeechListener {
            // baseText is taken before any result arrives; a missing editor leaves it empty.
            override fun onStart() {
                // 记录开始前编辑框文本
                baseText = imeContainerView.editText?.text?.toString().orEmpty()
                binding.btnPressToTalk.visibility = View.GONE
            }

            override fun onPartialResult(word: String) {
                if (word.isNotEmpty()) {
                    // Each partial result replaces the previous one, because it is rebuilt from
                    // baseText: baseText "Hi " and word "there" give "Hi there..." with the cursor
                    // at the end.
                    val newText = "$baseText$word..."
                    imeContainerView.editText?.setText(newText)
                    imeContainerView.editText?.setSelection(newText.length)
                }
            }

            override fun onResult(word: String) {
                if (word.isNotEmpty()) {
                    // The final result drops the trailing "..." and places the cursor at the end.
                    val newText = "$baseText$word"
                    imeContainerView.editText?.setText(newText)
                    imeContainerView.editText?.setSelection(newText.length)
                }
            }

            override fun onFinish() {
                // An unchanged editor means nothing was recognized: the mode buttons return with a
                // toast; otherwise send and cancel appear and the mode buttons stay hidden.
                val isEmpty = (baseText == imeContainerView.editText?.text.toString())
                binding.btnCancelVoice.visibility = if (isEmpty) View.GONE else View.VISIBLE
                binding.btnSendVoice.visibility = if (!isEmpty) View.VISIBLE else View.GONE
                binding.btnPressToTalk.visibility = View.VISIBLE
                if (isEmpty) {
                    showVoiceButtons()
                    OcegToast.showToast(message = "未识别出信息")
                } else {
                    hideVoiceButtons()
                }
            }

            override fun onError(error: Int) {
                // On any error code the editor goes back to baseText before the layout is reset.
                imeContainerView.editText?.setText(baseText)
                OcegToast.showToast("识别异常")
                resetLayout()
            }
        })
    }

    fun release() {}
}
