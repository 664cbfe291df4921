package sdp

import android.util.Log
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * Logs each outcome of making or setting a description under its tag; subclasses act on the ones
 * they need.
 */
open class SdpObserverAdapter(private val tag: String = "SdpObserver") : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription?) {
        Log.d(tag, "onCreateSuccess: ${sdp?.type}")
    }

    override fun onSetSuccess() {
        Log.d(tag, "onSetSuccess")
    }

    override fun onCreateFailure(error: String?) {
        Log.e(tag, "onCreateFailure: $error")
    }

    override fun onSetFailure(error: String?) {
        Log.e(tag, "onSetFailure: $error")
    }
}
