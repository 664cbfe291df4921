package lg

/**
 * The colours of one workbench card: its face, its inner panel and its divider, as "#RRGGBB".
 */
data class CardColorSet(
    val strColorPrimary: String,
    val strColorSecondary: String,
    val strColorDivider: String,
)
