package input

/**
 * Readies the soft input before a screen opens the keyboard on its first field. Its one caller
 * (the code login) shows the keyboard itself right after; nothing else needs preparing.
 */
object InputHelper {
    fun prepare() = Unit
}
