package callback

/** What a voice recorder reports while it records: its start, the level with the time so far, and the end. */
interface RecordCallback {
    fun onStart()

    fun onVolume(volume: Int, duration: String)

    fun onFinish(duration: Long, s: String)
}
