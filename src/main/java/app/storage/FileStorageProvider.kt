/*
 * Serves area lists and random same-structure contacts from ContactRepository, keeping sub-area
 * lists in memory per area and level until dispose clears them; contacts are fetched fresh on each
 * call.
 */
package app.storage

import com.ixlevel.whochat.data.network.response.AreaBean
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.repository.ContactRepository
import org.koin.java.KoinJavaComponent
import provider.AreaProvider

/**
 * The areas IMCenter hands out through findProvider: each area level is fetched once and kept
 * until logout.
 */
class FileStorageProvider : AreaProvider {
    private val repository: ContactRepository by KoinJavaComponent.inject(ContactRepository::class.java)
    private val areaCache = HashMap<Pair<String, String>, List<AreaBean>>()

    override suspend fun fetchSubAreas(areaId: String, level: String): List<AreaBean>? {
        val key = areaId to level
        // A null result is not cached, so a failed fetch is retried on the next call; an empty
        // list is cached like any other.
        return areaCache[key] ?: repository.fetchAlumnusAreaList(areaId, level)?.also { areaCache[key] = it }
    }

    override suspend fun fetchSameStructRandomContact(): List<ContactMemberData>? =
        repository.fetchSameStructRandomContact()?.userProfiles

    override fun dispose() {
        areaCache.clear()
    }
}
