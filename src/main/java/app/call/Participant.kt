package app.call

import com.ixlevel.whochat.rtc.Session
import kotlinx.coroutines.flow.MutableStateFlow
import org.webrtc.AudioTrack
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.VideoTrack

/**
 * One side of a 1:1 call: its peer connection, the stream it sends and the tracks in it.
 */
open class Participant(val participantName: String, session: Session) {
    var peerConnection: PeerConnection? = null
    var mediaStream: MediaStream? = null
    var audioTrack: AudioTrack? = null
    var videoTrack: VideoTrack? = null

    protected fun <T> MutableStateFlow<T>.setState(value: T) {
        this.value = value
    }

    open fun release() {
        peerConnection?.dispose()
        peerConnection = null
        mediaStream = null
    }
}
