/*
 * Holds an optional title and a list of name-and-message snapshots.
 */
package chat.ui.model

data class ForwardUiModel(
    val title: String?,
    val messageSnap: List<ForwardItemSnap> ){

    data class ForwardItemSnap(
        val name: String,
        val message:String,
    )
}
