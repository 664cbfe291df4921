/*
 * Builds and owns the local microphone and camera media for a call session, and registers itself
 * as the session's peerWrapper when it is created. startMedia creates a local stream with one
 * audio track, then asks createCapturer for a camera. Without a camera, only audio is added to the
 * peer connection. The room's launch type decides whether the video track starts enabled. The
 * toggle, switch and readiness methods keep the tracks and the state flows in step. release
 * disposes every track, source, capturer and helper and nulls each field.
 */
package app.call

import android.content.Context
import android.util.Log
import com.garbetra.imcore.enums.LaunchType
import com.ixlevel.whochat.rtc.Session
import com.ixlevel.whochat.rtc.audio.AppRTCAudioManager
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.HashSet
import org.webrtc.AudioSource
import org.webrtc.Camera1Enumerator
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.MediaConstraints
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoCapturer
import org.webrtc.VideoSource

class LocalParticipant(
    participantName: String,
    val session: Session,
    val context: Context
) : Participant(participantName, session) {
    // Local video capturer, may be a camera or screen capturer.
    private var videoCapturer: VideoCapturer? = null

    // Helper for processing capture frames.
    private var surfaceTextureHelper: SurfaceTextureHelper? = null

    // Media sources backing the local tracks.
    private var localAudioSource: AudioSource? = null
    private var localVideoSource: VideoSource? = null

    // Current audiodevice used
    var audioDevice = MutableStateFlow<AppRTCAudioManager.AudioDevice?>(AppRTCAudioManager.AudioDevice.NONE)

    // List of available audio devices
    var audioDevices = MutableStateFlow<HashSet<AppRTCAudioManager.AudioDevice?>?>(HashSet())

    // Flags to keep track of if local participant is ready for rendering the local view
    var ready = MutableStateFlow<Boolean?>(true)

    // Flags to keep track of if media is enabled on local participant
    val audioEnabled = MutableStateFlow<Boolean?>(true)
    val videoEnabled: MutableStateFlow<Boolean?> = MutableStateFlow(false)
    // End of state variables collection

    init {
        // Registering in init means the session points at this object as soon as it is
        // constructed, before startMedia runs.
        session.peerWrapper = this
    }

    /**
     * Runs the parent release first, then disposes each track before the source or capturer that
     * feeds it. Each field is nulled after disposal, so a repeated call skips these local
     * disposals.
     */
    override fun release() {
        super.release()
        audioTrack?.dispose()
        audioTrack = null
        localAudioSource?.dispose()
        localAudioSource = null
        videoTrack?.dispose()
        videoTrack = null
        videoCapturer?.dispose()
        videoCapturer = null
        localVideoSource?.dispose()
        localVideoSource = null
        surfaceTextureHelper?.dispose()
        surfaceTextureHelper = null
    }

    /**
     * Start getting media
     */
    fun startMedia() {
        session.let {
            // Setup media stream for this connection
            if (mediaStream == null) {
                // The stream is created only while none exists, so a repeated startMedia reuses
                // it.
                mediaStream = it.peerFactory?.createLocalMediaStream("local-stream1")
            }
            // The audio launch code is compared below to decide whether the video track starts
            // disabled.
            val type = LaunchType.AUDIO.type

            // Configure audio
            val mediaStreamLabels = listOf("ARDAMS")
            // If peerFactory is null, the source and track stay null, and the safe calls skip
            // every later step that uses them.
            val audioSource: AudioSource? = it.peerFactory?.createAudioSource(MediaConstraints())
            localAudioSource = audioSource
            audioTrack = it.peerFactory?.createAudioTrack("101", audioSource)
            mediaStream?.addTrack(audioTrack)

            // Find capturer
            surfaceTextureHelper = SurfaceTextureHelper.create(
                "CaptureThread",
                it.eglBase.eglBaseContext
            )
            // With no camera, only the audio track is added to the peer connection
            // and capture never starts.
            val videoCapturerAtom = createCapturer() ?: run {
                mediaStream?.audioTracks?.firstOrNull()?.let { track ->
                    peerConnection?.addTrack(track, mediaStreamLabels)
                }
                // let and run are inline, so this return leaves startMedia itself, and no video
                // source or track is created.
                return
            }
            // The capturer's screencast flag is passed through to the video source.
            val videoSource = it.peerFactory?.createVideoSource(
                videoCapturerAtom.isScreencast
            )
            localVideoSource = videoSource
            // Frames go from the capturer, on the helper's capture thread, into the source's
            // observer. initialize has to precede startCapture below.
            videoCapturerAtom.initialize(
                surfaceTextureHelper,
                context,
                videoSource?.capturerObserver
            )

            videoTrack = it.peerFactory?.createVideoTrack("100", videoSource)
            // An audio-launched room starts with video disabled, and any other launch type enables
            // it.
            if (it.roomInfo.launchType == type) {
                videoTrack?.setEnabled(false)
            } else {
                videoTrack?.setEnabled(true)
            }
            mediaStream?.addTrack(videoTrack)

            // Audio is added before video, and both use the same stream label.
            mediaStream?.audioTracks?.firstOrNull()?.let { track ->
                peerConnection?.addTrack(
                    track,
                    mediaStreamLabels
                )
            }

            mediaStream?.videoTracks?.firstOrNull()?.let { track ->
                peerConnection?.addTrack(
                    track,
                    mediaStreamLabels
                )
            }

            // The flag is true only for a video launch. A launch type that is neither audio nor
            // video leaves the track enabled while this flag reads false.
            videoEnabled.setState(it.roomInfo.launchType == LaunchType.VIDEO.type)
            // Requests width 480, height 640 at 30 frames per second, after both tracks are
            // already on the peer connection.
            videoCapturerAtom.startCapture(480, 640, 30)
        }
    }

    /**
     * Uses Camera2 when the device supports it, otherwise Camera1. A first pass tries front-facing
     * devices and a second pass tries the rest. The first non-null capturer is stored and
     * returned. Each attempt overwrites videoCapturer, so when every attempt fails it ends null
     * and the method returns null.
     */
    fun createCapturer(): VideoCapturer? {
        val enumerator: CameraEnumerator = if (Camera2Enumerator.isSupported(context)) {
            Camera2Enumerator(context)
        } else {
            Camera1Enumerator(false)
        }
        val deviceNames = enumerator.deviceNames
        for (deviceName in deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                val capturer = enumerator.createCapturer(deviceName, null)
                videoCapturer = capturer
                if (capturer != null) {
                    return capturer
                }
            }
        }
        for (deviceName in deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                val capturer = enumerator.createCapturer(deviceName, null)
                videoCapturer = capturer
                if (capturer != null) {
                    return capturer
                }
            }
        }
        return null
    }

    /**
     * Acts only when the stored capturer is a camera capturer. On success the callback receives
     * the new facing, and the session is sent roomInfo.f with that flag. Errors are ignored, so
     * the callback never runs for a failed switch.
     */
    fun switchCamera(callback: (Boolean) -> Unit) {
        // Perform switching
        if (videoCapturer is CameraVideoCapturer) {
            Log.d(LocalParticipant::class.java.simpleName,"Switch camera")
            val cameraVideoCapturer = videoCapturer as CameraVideoCapturer
            cameraVideoCapturer.switchCamera(object : CameraVideoCapturer.CameraSwitchHandler {
                override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                    callback.invoke(isFrontCamera)

                    session.sendState(
                        session.roomInfo.f,
                        null,
                        null,
                        isFrontCamera
                    )
                }

                override fun onCameraSwitchError(error: String?) {}
            })
        } else {
            Log.d(LocalParticipant::class.java.simpleName,
                "Will not switch camera, video caputurer is not a camera"
            )
        }
    }

    /**
     * The flag and the track both flip from the same old value. videoEnabled starts false, so the
     * first call sets it to true and enables the track. The cast throws if the flow holds null.
     */
    fun toggleVideo() {
        val curValue: Boolean = videoEnabled.value as Boolean
        videoEnabled.setState(!(videoEnabled.value as Boolean))
        videoTrack?.setEnabled(!curValue)
    }

    /**
     * audioEnabled starts true, so the first call mutes the audio track.
     */
    fun toggleAudio() {
        val curValue: Boolean = audioEnabled.value as Boolean
        audioEnabled.setState(!(audioEnabled.value as Boolean))
        audioTrack?.setEnabled(!curValue)
    }

    /**
     * Flag if local view is ready to receive rendering
     */
    fun setReady(isReady: Boolean) {
        ready.setState(isReady)
    }
}
