package event

/** Live-stream notices; each gets the notice's JSON data. */
interface LiveEventListener {
    fun onLiveStarted(data: String)

    fun onLiveEnded(data: String)

    fun onLivePaused(data: String)

    fun onUserJoined(data: String)

    fun onUserLeft(data: String)
}
