package config

/**
 * The optional entries that the app's bars show. The AI assistant's entry is shown: its screens
 * are part of the app.
 */
object AppFeatures {
    fun isAiEnabled(): Boolean = true
}
