/*
 * Looks up group info by gid, trying an in-memory LRU cache, then the locally stored group, then a
 * remote fetch that is saved locally and cached. Each gid gets one shared task whose mutex
 * serializes its lookups, so concurrent callers for a gid wait in turn and later ones hit the
 * cache instead of fetching again.
 */
package com.ixlevel.whochat.imlib.v2.app.user

import android.util.LruCache
import com.garbetra.imcore.di.providers.data.GroupInfo
import com.ixlevel.whochat.repository.ImGroupRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import java.util.concurrent.ConcurrentHashMap

/**
 * 拉群资料请求合并
 */
object GroupInfoProvider {
    private val repositoryLazy: Lazy<ImGroupRepository> =
        KoinJavaComponent.inject(ImGroupRepository::class.java)

    private val scopeLazy: Lazy<CoroutineScope> =
        KoinJavaComponent.inject(CoroutineScope::class.java)

    val repository get() = repositoryLazy.value

    /**
     * Shared by all tasks and holds at most 300 groups, evicting the least recently used.
     */
    private val cache = LruCache<String, GroupInfo>(300)

    /**
     * computeIfAbsent gives concurrent first callers for a gid the same task, and so the same
     * mutex.
     */
    private val tasks = ConcurrentHashMap<String, GroupFetchTask>()

    class GroupFetchTask(
        private val gid: String,
        private val cacheList: LruCache<String, GroupInfo>,
        private val repository: ImGroupRepository
    ) {
        // Locks only this gid's lookups; other gids proceed in parallel.
        private val mutex = Mutex()

        suspend fun getGroupInfoAsync(gid: String): GroupInfo? {
            mutex.withLock {
                return cacheList.get(gid) ?: withContext(Dispatchers.IO) {
                    val oldData = repository.queryGroup(gid)
                    if (oldData != null) {
                        cacheList.put(gid, oldData)
                        return@withContext oldData
                    }

                    // A null fetch is neither saved nor cached, so the next call tries the fetch
                    // again.
                    val result = repository.fetchGroupInfo(gid) ?: return@withContext null
                    repository.saveGroup(result)
                    cacheList.put(gid, result)

                    return@withContext result
                }
            }
        }
    }


    suspend fun getGroupInfoAsync(gid: String): GroupInfo? {
        val task = tasks.computeIfAbsent(gid) {
            GroupFetchTask(gid, cache, repository)
        }
        return task.getGroupInfoAsync(gid)
    }
}
