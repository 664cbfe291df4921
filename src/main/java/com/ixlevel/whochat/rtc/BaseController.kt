/*
 * Gives controllers one lazily created AudioTypeDialog, refreshed from the session's peer wrapper
 * on each show, whose selection is passed to the activity.
 */
package com.ixlevel.whochat.rtc

import com.garbetra.rtc.model.AudioTypeBean

abstract class BaseController(val activity: P2pCallActivity, val session: Session) {

    private var audioDeviceDialog: AudioTypeDialog? = null

    fun showSelectAudioDevicesDialog() {
        if (audioDeviceDialog == null) {
            audioDeviceDialog = AudioTypeDialog()
        }
        audioDeviceDialog?.selectedDevice = session.peerWrapper?.audioDevice?.value
        // Drops null entries, and a missing peer wrapper or device list gives an empty list.
        audioDeviceDialog?.audioDevices = session.peerWrapper?.audioDevices?.value?.let { ArrayList(it.filterNotNull()) } ?: ArrayList()
        audioDeviceDialog?.onAudioTypeSelected = {
            activity.selectAudioRoute(it)
        }
        audioDeviceDialog?.show(activity.supportFragmentManager, "SelectAudioDeviceDialog")
    }
}
