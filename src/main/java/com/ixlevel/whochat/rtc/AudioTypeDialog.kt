/*
 * Shows a bottom sheet that lists the call's available audio routes and reports the one the user
 * taps. The caller sets audioDevices and selectedDevice before the view is created. onViewCreated
 * attaches the AudioTypeAdapter, wires the click handlers and calls populateAudioTypes. That
 * method turns each device into an AudioTypeBean, marks the current route and adds a Mute row.
 * Tapping a row passes its type to onAudioTypeSelected and closes the dialog. Tapping the empty
 * text closes it without a callback.
 */
package com.ixlevel.whochat.rtc

import com.garbetra.rtc.model.AudioTypeBean

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import app.databinding.ListPanelBinding2
import app.res2.LayoutIds
import app.res2.StyleIds
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager

class AudioTypeDialog : DialogFragment() {
    private lateinit var binding: ListPanelBinding2
    private val adapter = AudioTypeAdapter()

    /**
     * The current route. Each row's selected flag compares against it, and NONE selects the Mute
     * row. If it is null, no row is selected.
     */
    var selectedDevice: AppRTCAudioManager.AudioDevice? = null
    /**
     * Devices shown in list order. They are read only when populateAudioTypes runs, so later
     * changes need another call.
     */
    var audioDevices: ArrayList<AppRTCAudioManager.AudioDevice> = ArrayList()
    /**
     * Receives the chosen type. If it is unset, a tap only dismisses the dialog.
     */
    var onAudioTypeSelected: ((AudioTypeBean.AudioChooseType) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(LayoutIds.dialogAudioType, container, false)
        // The binding must exist before onViewCreated, which uses it for the list and the empty
        // text.
        binding = ListPanelBinding2.bind(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // 设置全屏，但不全屏显示
        requireDialog().window?.apply {
            // The transparent background lets the layout draw its own shape, and zero decor
            // padding lets MATCH_PARENT reach the screen edges.
            setBackgroundDrawableResource(android.R.color.transparent)
            decorView.setPadding(0, 0, 0, 0) // 移除默认 padding
            // Together these pin the sheet to the bottom at full width and content height, with
            // the activity behind dimmed to half.
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                dimAmount = 0.5f
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                windowAnimations = StyleIds.bottomDialogAnimation
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            (adapter as? AudioTypeAdapter)?.data?.getOrNull(position)?.let {
                onAudioTypeSelected?.invoke(it.type)
            }
            dismiss()
        }
        binding.txtEmpty.setOnClickListener {
            dismiss()
        }
        populateAudioTypes()
    }

    fun populateAudioTypes() {
        val audioTypeList = java.util.ArrayList<AudioTypeBean>()
        // Bluetooth and a wired headset exclude each other. Whichever is currently selected hides
        // the other's row.
        val isBluetoothConnected = selectedDevice == AppRTCAudioManager.AudioDevice.BLUETOOTH
        val isWiredHeadsetConnected = selectedDevice == AppRTCAudioManager.AudioDevice.WIRED_HEADSET

        // Example: devices are [SPEAKER_PHONE, EARPIECE, BLUETOOTH, WIRED_HEADSET] and BLUETOOTH
        // is selected. The rows are Speaker (off), Ear (off), Bluetooth (on) and Mute (off). The
        // headset row is dropped. If SPEAKER_PHONE were selected instead, both the headset and
        // Bluetooth rows would appear.
        for (device in audioDevices) {
            when (device) {
                AppRTCAudioManager.AudioDevice.SPEAKER_PHONE -> {
                    audioTypeList.add(
                        AudioTypeBean(
                            selectedDevice == AppRTCAudioManager.AudioDevice.SPEAKER_PHONE,
                            AudioTypeBean.AudioChooseType.Speaker
                        )
                    )
                }

                AppRTCAudioManager.AudioDevice.WIRED_HEADSET -> {
                    if (!isBluetoothConnected) {
                        audioTypeList.add(
                            AudioTypeBean(
                                isWiredHeadsetConnected,
                                AudioTypeBean.AudioChooseType.Headset
                            )
                        )
                    }
                }

                AppRTCAudioManager.AudioDevice.EARPIECE -> {
                    audioTypeList.add(
                        AudioTypeBean(
                            selectedDevice == AppRTCAudioManager.AudioDevice.EARPIECE,
                            AudioTypeBean.AudioChooseType.Ear
                        )
                    )
                }

                AppRTCAudioManager.AudioDevice.BLUETOOTH -> {
                    if (!isWiredHeadsetConnected) {
                        audioTypeList.add(
                            AudioTypeBean(
                                isBluetoothConnected,
                                AudioTypeBean.AudioChooseType.Bluetooth
                            )
                        )
                    }
                }

                else -> {}
            }
        }
        // Mute is added last on every call, even when audioDevices is empty.
        audioTypeList.add(
            AudioTypeBean(
                selectedDevice == AppRTCAudioManager.AudioDevice.NONE,
                AudioTypeBean.AudioChooseType.Mute
            )
        )
        // Replaces the adapter's whole list, so calling this again rebuilds the rows instead of
        // appending.
        adapter.setNewData(audioTypeList)
    }

}
