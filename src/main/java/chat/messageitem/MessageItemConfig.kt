/*
 * Holds the mutable display switches for one message row, such as name, portrait, read state and
 * bubble.
 */
package chat.messageitem

data class MessageItemConfig(
    var showName: Boolean = false,
    var showPortrait: Boolean = true,
    var centerInHorizontal: Boolean = false,
    var showWarning: Boolean = true,
    var showProgress: Boolean = true,
    var showSummaryWithName: Boolean = true,
    var showReadState: Boolean = false,
    var showContentBubble: Boolean = true,
)
