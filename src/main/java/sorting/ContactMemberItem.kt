package sorting

import com.ixlevel.whochat.data.network.response.ExternalMemberData

/**
 * One member row of a letter-indexed list: the member, the text it is sorted by, and the letter
 * header that SortHelper.buildIndex shows above the first row of each letter.
 */
data class ContactMemberItem(
    val pinyin: String,
    var member: ExternalMemberData? = null,
    var sortKey: String = pinyin,
    var showHeader: Boolean = false,
    var header: String = "",
)
