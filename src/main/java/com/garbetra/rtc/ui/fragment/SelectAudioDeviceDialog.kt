package com.garbetra.rtc.ui.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.garbetra.rtc.R
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import com.ixlevel.whochat.databinding.DialogSelectAudioDeviceBinding
import com.garbetra.rtc.model.AudioTypeBean
import com.garbetra.rtc.ui.adapter.SelectAudioDevicesAdapter

class SelectAudioDeviceDialog : DialogFragment() {

    private lateinit var binding: DialogSelectAudioDeviceBinding

    private val selectAudioDevicesAdapter = SelectAudioDevicesAdapter()

    var onAudioDeviceSelect: ((AudioTypeBean.AudioChooseType) -> Unit)? = null

    var avaliableAudioDevices: ArrayList<AppRTCAudioManager.AudioDevice> = arrayListOf()

    var selectAudioDevice: AppRTCAudioManager.AudioDevice? = null

    /**
     * Window attributes are applied here, once the dialog window exists, to pin it full-width at
     * the bottom over a dimmed background.
     */
    override fun onStart() {
        super.onStart()
        val dialog = requireDialog()
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.dimAmount = 0.5f
            lp.flags = lp.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            lp.windowAnimations = R.style.dialogAnimBottom
            window.attributes = lp
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSelectAudioDeviceBinding.bind(
            inflater.inflate(
                R.layout.dialog_select_audio_device, container, false
            )
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.recycler.adapter = selectAudioDevicesAdapter

        // A click on a missing index or an item without a type still dismisses, but without
        // calling onAudioDeviceSelect.
        selectAudioDevicesAdapter.setOnItemClickListener { adapter, _, i ->
            val beans = adapter as? SelectAudioDevicesAdapter
            val type = beans?.data?.getOrNull(i)?.type
            type?.apply {
                onAudioDeviceSelect?.invoke(this)
            }
            dismiss()
        }

        binding.tvCancel.setOnClickListener {
            dismiss()
        }

        // The list is built once here, so avaliableAudioDevices and selectAudioDevice must be set
        // before the dialog is shown; later changes are not reflected.
        getDataFromCall()

    }

    private fun getDataFromCall() {
        val arrayList = arrayListOf<AudioTypeBean>()

        // Both flags compare against the current selection, not the available list, so headset and
        // Bluetooth hide each other only when the other one is selected; with neither selected,
        // both rows show.
        val isBluetook =
            selectAudioDevice == AppRTCAudioManager.AudioDevice.BLUETOOTH
        val isWiredHeadset =
            selectAudioDevice == AppRTCAudioManager.AudioDevice.WIRED_HEADSET

        // Rows keep the order of avaliableAudioDevices.
        avaliableAudioDevices.forEach {
            when (it) {
                // NONE adds no row here, since the mute row below stands for it.
                AppRTCAudioManager.AudioDevice.NONE -> {

                }

                AppRTCAudioManager.AudioDevice.SPEAKER_PHONE -> {
                    arrayList.add(
                        AudioTypeBean(
                            selected = selectAudioDevice == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE,
                            type = AudioTypeBean.AudioChooseType.Speaker
                        )
                    )
                }

                AppRTCAudioManager.AudioDevice.WIRED_HEADSET -> {
                    //如果蓝牙连接，则不显示耳机
                    if (!isBluetook) {
                        arrayList.add(
                            AudioTypeBean(
                                selected = isWiredHeadset,
                                type = AudioTypeBean.AudioChooseType.Headset
                            )
                        )
                    }
                }

                AppRTCAudioManager.AudioDevice.EARPIECE -> {
                    arrayList.add(
                        AudioTypeBean(
                            selected = selectAudioDevice == AppRTCAudioManager.AudioDevice.EARPIECE,
                            type = AudioTypeBean.AudioChooseType.Ear
                        )
                    )
                }

                AppRTCAudioManager.AudioDevice.BLUETOOTH -> {
                    //如果有耳机，则不显示蓝牙
                    if (!isWiredHeadset) {
                        arrayList.add(
                            AudioTypeBean(
                                selected = isBluetook,
                                type = AudioTypeBean.AudioChooseType.Bluetooth
                            )
                        )
                    }
                }
            }
        }

        // The mute row is always added last, whatever is available, so the list is never empty; it
        // counts as selected when the current device is NONE.
        arrayList.add(
            AudioTypeBean(
                selected = selectAudioDevice == AppRTCAudioManager.AudioDevice.NONE,
                type = AudioTypeBean.AudioChooseType.Mute
            )
        )

        selectAudioDevicesAdapter.setNewInstance(arrayList)
    }
}
