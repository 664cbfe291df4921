package app.search

import com.ixlevel.whochat.data.network.response.ContactMemberData

/**
 * The search that a search layout runs on each edit of its text field: the members matching the
 * typed text, or null when the search failed.
 */
interface SearchPlugin {
    suspend fun executeSearch(query: String): List<ContactMemberData>?
}
