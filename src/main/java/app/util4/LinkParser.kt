/*
 * Finds URL-like substrings with a regex and pairs the matched texts with their positions in the
 * input, returning null when nothing matches.
 */
package app.util4

object LinkParser {

    fun findLinks(text: String): Pair<List<String>, List<IntRange>>? {
        val linkRegex = """(?:https?://|http://|www\.|(?!\d+\.\d+$)[-\w]+\.)\w+(?:(?!\d+\.\d+$)[-\w]*\.)*\w+(?::\d{1,5})?(?:[-./?#&%=~\w]*)\b"""
        val links = Regex(linkRegex).findAll(text).map { it.value }.toList()
        if (links.isNullOrEmpty()) {
            return null
        }

        // 依次查找每个链接在文本中的位置，从上一个链接的末尾开始
        val positions = links.fold(mutableListOf<IntRange>() to 0) { acc, link ->
            val (ranges, lastIndex) = acc
            // Searching from the previous link's end maps a repeated link to its later occurrence
            // instead of the first one.
            val startIndex = text.indexOf(link, lastIndex)
            val endIndex = startIndex + link.length
            // The range is inclusive, so it ends one past the link: in "go a.com" the link a.com
            // gets 3..8, while its last char is at 7.
            ranges += (startIndex..endIndex)
            ranges to endIndex
        }.first

        return links to positions
    }
}
