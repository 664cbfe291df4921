package app.storage

/**
 * A store of the signed-in user's data that IMCenter holds and clears on logout.
 */
interface StorageProvider {
    fun dispose()
}
