package provider

import app.storage.StorageProvider
import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.data.network.response.ContactMemberData

/**
 * The alumni areas of the contacts tree: an area's sub-areas at a level, and the random cards of
 * people in the user's own structures.
 */
interface AreaProvider : StorageProvider {
    suspend fun fetchSubAreas(areaId: String, level: String): List<AreaBean>?

    suspend fun fetchSameStructRandomContact(): List<ContactMemberData>?
}
