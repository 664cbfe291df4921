/*
 * Bottom-anchored dialog that lists the audio output choices for a call. The caller sets
 * selectAudioDevice and avaliableAudioDevices before the view is created. onViewCreated then turns
 * them into AudioTypeBean rows, with the current choice flagged. A tap passes the row's choose
 * type to onAudioDeviceSelect and dismisses the dialog. Changing either field later does not
 * rebuild the list.
 */
package com.ixlevel.whochat.imlib.rtc.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.DialogSelectAudioDeviceBinding
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager.AudioDevice
import com.garbetra.rtc.model.AudioTypeBean
import com.garbetra.rtc.ui.adapter.SelectAudioDevicesAdapter
class SelectAudioDeviceDialog : DialogFragment() {


    private val selectAudioDevicesAdapter = SelectAudioDevicesAdapter()
    var selectAudioDevice: AppRTCAudioManager.AudioDevice? = null
    var onAudioDeviceSelect: ((AudioTypeBean.AudioChooseType) -> Unit)? = null

    /**
     * Duplicate entries here yield duplicate rows, because getDataFromCall adds one row per entry.
     */
    var avaliableAudioDevices: ArrayList<AudioDevice> = arrayListOf()
    private lateinit var binding: DialogSelectAudioDeviceBinding

    override fun onStart() {
        super.onStart()

        // DialogFragment creates its dialog before onStart, so requireDialog() has a window to
        // style at this point.
        requireDialog().window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0)

            attributes.also {
                it.gravity = Gravity.BOTTOM // 位置贴近底部
                it.width = WindowManager.LayoutParams.MATCH_PARENT // 宽占满屏幕
                it.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度自适应
                it.dimAmount = 0.5f // 阴影层透明度
                it.flags = it.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND // 显示阴影层
                it.windowAnimations = R.style.dialogAnimBottom // 进出场动画
                // Assigns the edited params back so the window applies the new gravity, size, dim
                // and animation.
                attributes = it
            }
        }



    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_select_audio_device, container, false)
        binding = DialogSelectAudioDeviceBinding.bind(view)
        return view
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recycler.adapter = selectAudioDevicesAdapter
        // getOrNull makes an out-of-range position invoke nothing, but the dialog still dismisses.
        selectAudioDevicesAdapter.setOnItemClickListener { adapter, view, position ->
            val data =
                (adapter as? SelectAudioDevicesAdapter)?.data?.getOrNull(position)?.type
            data?.also {
                onAudioDeviceSelect?.invoke(it)
            }
            dismiss()
        }

        binding.tvCancel.setOnClickListener { dismiss() }

        getDataFromCall()
    }

    private fun getDataFromCall() {
        val list = arrayListOf<AudioTypeBean>()

        val isBluetoothSelected = selectAudioDevice == AudioDevice.BLUETOOTH

        val isHeadsetSelected = selectAudioDevice == AudioDevice.WIRED_HEADSET


        for (avaliableDevice in avaliableAudioDevices) {
            when (avaliableDevice) {
                AudioDevice.EARPIECE -> {
                    AudioTypeBean(
                        selectAudioDevice == AudioDevice.EARPIECE,
                        AudioTypeBean.AudioChooseType.Ear
                    ).also {
                        list.add(it)
                    }
                }

                AudioDevice.WIRED_HEADSET -> {
                    // Headset and Bluetooth hide each other while the other is current. For
                    // example, with available [EARPIECE, WIRED_HEADSET, BLUETOOTH] and BLUETOOTH
                    // selected, the rows are Ear(false), Bluetooth(true) and Mute(false).
                    if (!isBluetoothSelected)
                        AudioTypeBean(
                            isHeadsetSelected,
                            AudioTypeBean.AudioChooseType.Headset
                        ).also {
                            list.add(it)
                        }
                }

                AudioDevice.SPEAKER_PHONE -> {
                    AudioTypeBean(
                        selectAudioDevice == AudioDevice.SPEAKER_PHONE,
                        AudioTypeBean.AudioChooseType.Speaker
                    ).also {
                        list.add(it)
                    }
                }

                // NONE gets no row here, because the Mute row appended after the loop stands for
                // it.
                AudioDevice.NONE -> {
                }

                AudioDevice.BLUETOOTH -> {
                    if (!isHeadsetSelected)
                        AudioTypeBean(
                            isBluetoothSelected,
                            AudioTypeBean.AudioChooseType.Bluetooth
                        ).also {
                            list.add(it)
                        }
                }
            }
        }
        // Mute is always last and is appended even when the available list is empty. It is checked
        // only when the current selection is NONE.
        list.add(
            AudioTypeBean(
                selectAudioDevice == AudioDevice.NONE,
                AudioTypeBean.AudioChooseType.Mute
            )
        )
        // Replaces the adapter's data with this freshly built list rather than appending to it.
        selectAudioDevicesAdapter.setNewInstance(list)
    }
}
