package com.ixlevel.whochat.ui.fragment.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbetra.imcore.ImCoreClient
import com.ixlevel.whochat.data.network.dto.CreateLiveParam
import com.ixlevel.whochat.data.network.response.LiveListResp
import com.ixlevel.whochat.data.network.response.LiveStreamResp
import com.ixlevel.whochat.network.http.NetworkResult
import com.ixlevel.whochat.repository.LiveRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import event.LiveEventListener
import org.json.JSONObject

/**
 * ViewModel for a live room: holds the current stream state and wraps the live API calls.
 */
class LiveViewModel(private val liveRepos: LiveRepository) : ViewModel() {

    var appName = ""
    var streamName = ""
    var liveStream: LiveStreamResp? = null
    var anchorId = ""
    var liveSeconds = 0
    var watchingCount = 0
    var watchedCount = 0
    var liveType = -1
    var frontCamera = true

    /**
     * Collectors first see -1; afterwards it holds the last event code, and because a StateFlow
     * skips values equal to its current one, the same event arriving twice in a row reaches
     * collectors once.
     */
    private val mutableEventFlow = MutableStateFlow(-1)
    val eventFlow = mutableEventFlow.asStateFlow()

    /**
     * Success gives 200 with the data, Error gives its code (0 when the code is null) with no
     * data, and any other result gives -1 with no data.
     */
    suspend fun getStream(appName: String, streamName: String): Pair<Int, LiveStreamResp?> {
        return when (val result = liveRepos.getLiveStream(appName, streamName)) {
            is NetworkResult.Success -> 200 to result.data
            is NetworkResult.Error -> (result.code ?: 0) to null
            else -> -1 to null
        }
    }

    /**
     * Returns null for any non-success result, so callers cannot tell an error from other
     * outcomes.
     */
    suspend fun getLiveList(): List<LiveListResp>? {
        val result = liveRepos.getLiveList()
        return (result as? NetworkResult.Success)?.data
    }

    suspend fun createLive(liveTitle: String) =
        (liveRepos.createLive(CreateLiveParam(liveTitle)) as? NetworkResult.Success)?.data

    /**
     * Only a Success result counts as ended; the response data is ignored.
     */
    suspend fun endLive(appName: String, streamName: String): Boolean {
        return liveRepos.endLive(appName, streamName) is NetworkResult.Success
    }

    /**
     * Uses the stored appName and streamName, so those fields must be set before calling.
     */
    suspend fun leaveLive(): Boolean {
        return liveRepos.leaveLive(appName, streamName) is NetworkResult.Success
    }

    /**
     * Maps each callback to an event code: started 0, user left 1, ended 2, paused 3, user joined
     * 4.
     */
    fun registerMessageListener() {
        ImCoreClient.instance.getImChangeListener().registerListenerForViewModel(
            this,
            object : LiveEventListener {
                override fun onLiveEnded(data: String) {
                    emitLiveEvent(data, 2)
                }

                override fun onLivePaused(data: String) {
                    emitLiveEvent(data, 3)
                }

                override fun onLiveStarted(data: String) {
                    emitLiveEvent(data, 0)
                }

                override fun onUserJoined(data: String) {
                    emitLiveEvent(data, 4)
                }

                override fun onUserLeft(data: String) {
                    emitLiveEvent(data, 1)
                }
            }
        )
    }

    /**
     * Events for other streams are dropped before anything is emitted.
     */
    private fun emitLiveEvent(param: String, type: Int) {
        if (!matchesStream(param)) return
        // Emits in viewModelScope, so nothing is emitted once the view model is cleared.
        viewModelScope.launch {
            mutableEventFlow.emit(type)
        }
    }

    // True when the event's "app" and "stream" fields belong to this view model's stream
    private fun matchesStream(param: String): Boolean {
        // JSONObject throws a JSONException if the payload is not valid JSON; missing fields read
        // as an empty string.
        val json = JSONObject(param)
        return appName == json.optString("app") && streamName == json.optString("stream")
    }

    companion object
}
