package voice

/** What a voice recording reports: its start, its level and time while it runs, its length at the end. */
interface RecordCallback {
    fun onStart()

    fun onFinish(duration: Long, s: String)

    fun onVolume(volume: Int, duration: String)
}
