/*
 * Searches members for the search layout on the IO dispatcher. It sends the query, the space id
 * from the chat config and the optional contact list to the injected group API. The result's data
 * is returned only when the call is a success.
 */
package com.ixlevel.whochat.ui.view.search

import app.search.SearchPlugin
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.network.http.NetworkResult
import data.network.api.GroupApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent

class ContactsSearch(private val contactList: List<String>?) : SearchPlugin {
    private val searchService by KoinJavaComponent.inject<GroupApi>(GroupApi::class.java)

    override suspend fun executeSearch(query: String): List<ContactMemberData>? {
        return withContext(Dispatchers.IO) {
            val result = searchService.searchMembers(
                IMConfig.getInstance().chatConfig.spaceId,
                query, false, contactList
            )
            // Any non-success result becomes null, and showResults then treats it the same as
            // having no data.
            return@withContext if (result is NetworkResult.Success) result.data else null
        }
    }

}
