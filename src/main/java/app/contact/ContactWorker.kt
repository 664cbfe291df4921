package app.contact

/** What the contact picker does with its selection: one worker per picker type, made by ContactWorkerFactory. */
interface ContactWorker {
    fun onSelectCountChanged(count: Int)

    fun onConfirmClick()
}
