/*
 * Resolves a user's UserInfo by uid through an in-memory LruCache of up to 300 entries, then the
 * local database, then a remote load whose result is written back to both. Callers use
 * UserInfoProvider.getUserInfoAsync, which routes each uid to one shared UserFetchTask. That
 * task's mutex serializes concurrent requests for the same uid, so later callers find the entry
 * the first one cached.
 */
package com.ixlevel.whochat.imlib.v2.app.user

import android.util.LruCache
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.http.data.response.UserInfoResp
import com.ixlevel.whochat.repository.ImUserRepository
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import im.model.UserRecord
import org.koin.java.KoinJavaComponent.inject
import imstate.ImStateManager

object UserInfoProvider {
    /**
     * One instance exists per requested uid, sharing the singleton's cache and repository.
     */
    class UserFetchTask(
        private val uid: String,
        private val userList: LruCache<String?, UserInfo?>,
        private val userRepository: ImUserRepository
    ) {
        /**
         * The lock is held across the whole lookup, including the IO fetch, so a second caller for
         * the same uid waits and then reads the cache instead of fetching again.
         */
        private val mutex = Mutex()

        suspend fun getUserInfoAsync(uid: String): UserInfo? {
            return mutex.withLock {
                val cachedUser = userList.get(uid)
                cachedUser ?: withContext(Dispatchers.IO) {
                    fetchUser(uid)
                }
            }
        }


        /**
         * Runs only on a cache miss while the lock is held; returns null when neither source has
         * the user.
         */
        private suspend fun fetchUser(uid: String): UserInfo? {
            // 1. Check local database first
            val localUserRecord = userRepository.queryUser(uid)
            if (localUserRecord != null) {
                val userInfo = UserInfo(
                    localUserRecord.uid,
                    localUserRecord.name,
                    localUserRecord.email,
                    localUserRecord.phone,
                    localUserRecord.avatarBucketName,
                    localUserRecord.avatarObjectKey,
                    localUserRecord.isStudent,
                    localUserRecord.roles
                )
                userList.put(userInfo.uid, userInfo)
                return userInfo
            } else {
                // 2. If not in local DB, fetch from remote
                val userInfoFromRemote: UserInfoResp? =
                    userRepository.loadUserInfo(ImStateManager.getCurrentUserId(), uid)
                // Covers a null response, a null userProfile and a null or empty uid alike;
                // nothing is cached or stored then.
                if (userInfoFromRemote?.userProfile?.uid.isNullOrEmpty()) {
                    return null
                }
                val profile = userInfoFromRemote!!.userProfile!!
                val userInfo = UserInfo(
                    profile.uid,
                    profile.name,
                    profile.email,
                    profile.phone,
                    profile.bucketName,
                    profile.fileName,
                    userInfoFromRemote.userExraInfo?.isStudent ?: false,
                    userInfoFromRemote.userExraInfo?.roles,
                )
                // The cache is filled before the database insert, so the user is already visible
                // in memory while the insert runs.
                userList.put(userInfo.uid, userInfo)
                // 3. Save the fetched user data to the local database
                val userRecord = UserRecord(
                    profile.uid,
                    profile.name,
                    profile.email,
                    profile.phone,
                    profile.bucketName,
                    profile.fileName,
                    userInfoFromRemote.userExraInfo?.isStudent ?: false,
                    userInfoFromRemote.userExraInfo?.roles,
                )
                userRepository.insertUser(userRecord)
                return userInfo
            }
        }
    }

    /**
     * Resolved from Koin on the first read of userRepository, which happens when the first task is
     * created.
     */
    private val repositoryLazy: Lazy<ImUserRepository> = inject(ImUserRepository::class.java)
    private val scopeLazy: Lazy<CoroutineScope> = inject(CoroutineScope::class.java)
    private val userRepository: ImUserRepository
        get() = repositoryLazy.value
    private val userList: LruCache<String?, UserInfo?> = LruCache(300)
    /**
     * Entries are added and never removed, so each uid ever requested keeps its task and mutex.
     */
    private val fetching = ConcurrentHashMap<String, UserFetchTask>()

    suspend fun getUserInfoAsync(uid: String): UserInfo? {
        // Return the existing task if present, otherwise create a new one
        val fetchTask =
            fetching.computeIfAbsent(uid) { UserFetchTask(uid, userList, userRepository) }
        return fetchTask.getUserInfoAsync(uid)
    }
}
