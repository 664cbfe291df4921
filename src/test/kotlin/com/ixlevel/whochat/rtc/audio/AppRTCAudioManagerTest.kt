/*
 * Drives AppRTCAudioManager against Robolectric's shadow AudioManager, reading each change from
 * the callback given to start. A speakerphone default turns the speaker on in communication mode.
 * A plugged-in wired headset with an automatic pick moves to the headset, and an explicit pick
 * overrides it. Stop leaves the mode normal. Each step depends on the devices and selection the
 * step before it left.
 */
package com.ixlevel.whochat.rtc.audio

import android.app.Application
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import app.meeting.toAudioRoute
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager.AudioDevice
import com.ixlevel.whochat.rtcroom.model.AudioRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppRTCAudioManagerTest {

    @Test
    fun callAudioFollowsHeadsetAndUserChoiceAndIsRestoredOnStop() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val system = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Every callback call appends a pair of (selected device, available devices), so
        // reports.last() is the latest state.
        val reports = mutableListOf<Pair<AudioDevice, Set<AudioDevice>>>()
        val manager = AppRTCAudioManager.create(context)
        manager.start { device, devices -> reports += device to devices }
        manager.setDefaultAudioDevice(AudioDevice.SPEAKER_PHONE)
        assertEquals(AudioDevice.SPEAKER_PHONE, reports.last().first)
        assertTrue(system.isSpeakerphoneOn)
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, system.mode)

        val headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build()
        // The true argument also notifies registered audio device callbacks, so the manager sees
        // the headset arrive.
        shadowOf(system).addOutputDevice(headset, true)
        // A null pick lets the manager choose for itself; with a headset present it reports
        // WIRED_HEADSET and turns the speaker off.
        manager.selectAudioDevice(null)
        assertEquals(AudioDevice.WIRED_HEADSET, reports.last().first)
        assertTrue(AudioDevice.WIRED_HEADSET in reports.last().second)
        assertFalse(system.isSpeakerphoneOn)
        assertEquals(AudioRoute.MEETING_AUDIO_ROUTE_WIRED_HEADSET, reports.last().first.toAudioRoute())

        manager.selectAudioDevice(AudioDevice.SPEAKER_PHONE)
        assertEquals(AudioDevice.SPEAKER_PHONE, reports.last().first)
        // An explicit NONE pick outlasts both the headset's removal and a new EARPIECE default:
        // the report still says NONE.
        manager.selectAudioDevice(AudioDevice.NONE)
        shadowOf(system).removeOutputDevice(headset, true)
        manager.setDefaultAudioDevice(AudioDevice.EARPIECE)
        assertEquals(AudioDevice.NONE, reports.last().first)

        manager.stop()
        assertEquals(AudioManager.MODE_NORMAL, system.mode)
    }
}
