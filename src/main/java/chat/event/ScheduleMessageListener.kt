package chat.event

/** Schedule notices; each gets the notice's JSON data. */
interface ScheduleMessageListener {
    fun onScheduleRemind(data: String)

    fun onScheduleAdded(data: String)

    fun onScheduleRemoved(data: String)

    fun onScheduleUpdated(data: String)

    fun onScheduleReplay(data: String)
}
