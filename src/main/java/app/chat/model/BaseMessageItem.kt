package app.chat.model

/**
 * A row of the chat or session list; isChange marks a row whose flags changed since it was built.
 */
abstract class BaseMessageItem {
    var isChange: Boolean = false

    fun markChanged() {
        isChange = true
    }
}
