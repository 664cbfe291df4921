/*
 * Resolves user profiles through three levels: a shared 300-entry LRU cache, then the local user
 * table via UserDao2, then the updateUserAvatar call, writing each result back to the levels
 * above. The manager keeps one UserFetchTask per uid in a concurrent map. Each read or update for
 * that uid goes through that task's own mutex, so work on one user runs one call at a time while
 * different users proceed in parallel. All tasks share one cache, so a change made by updateUser
 * is seen by later reads.
 */
package com.garbetra.imcore.di.providers.user

import app.im.dao.UserDao2
import app.session.SessionStore
import android.util.LruCache
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.iocal.entity.UserEntity
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class UserInfoManager(
    val userRepository: UserDao2,
    private val scope: CoroutineScope) {

    class UserFetchTask(
        private val uid: String,
        private val userList: LruCache<String, UserInfo>,
        private val userRepository: UserDao2
    ) {
        /**
         * Held for the whole lookup, including the IO work, so a second caller for the same uid
         * waits and then finds the entry the first caller cached instead of fetching again.
         */
        private val mutex = Mutex()


        suspend fun getUserInfoAsync(uid: String): UserInfo? {
            mutex.withLock {
                val user = userList.get(uid)
                if (user != null) {
                    return user
                }
                // On a cache miss, the database read and the fallback call run on the IO
                // dispatcher while the mutex stays held.
                return withContext(Dispatchers.IO) {
                    val result = userRepository.queryUserById(uid)
                    if (result != null) {
                        val user = UserInfo(
                            result.uid,
                            result.name,
                            result.email,
                            result.phone,
                            result.avatarBucketName,
                            result.avatarObjectKey,
                            result.isStudent,
                            result.roles
                        )
                        userList.put(user.uid, user)
                        return@withContext user
                    }
                    // With no local row, the space id from the session is passed to
                    // updateUserAvatar. A null response, or a profile with a null or empty uid,
                    // returns null and nothing is cached or stored.
                    val resp = userRepository.updateUserAvatar(SessionStore.instance.getSpaceId(), uid)
                    if (resp == null) {
                        return@withContext null
                    }
                    val userBasic = resp.userProfile
                    if (userBasic == null || userBasic.uid.isNullOrEmpty()) {
                        return@withContext null
                    }
                    val userExtra = resp.userExraInfo
                    // Missing extra info gives isStudent false and roles null.
                    val isStudent = userExtra?.isStudent ?: false
                    val roles = userExtra?.roles
                    val user = UserInfo(
                        userBasic.uid,
                        userBasic.name,
                        userBasic.email,
                        userBasic.phone,
                        userBasic.bucketName,
                        userBasic.fileName,
                        isStudent,
                        roles
                    )
                    // Cached under the uid from the response, then written to the local table so
                    // that a later cache miss is answered by the database step above.
                    userList.put(user.uid, user)
                    userRepository.insertUser(
                            UserEntity(
                                userBasic.uid,
                                userBasic.name,
                                userBasic.email,
                                userBasic.phone,
                                userBasic.bucketName,
                                userBasic.fileName,
                                isStudent,
                                roles
                            )
                    )
                    return@withContext user
                }

            }
        }

        suspend fun updateUser(
            uid: String,
            name: String? = null,
            avatarBucketName: String? = null,
            avatarObjectKey: String? = null
        ) {
            mutex.withLock {
                // With no fields given, the whole record is refreshed from updateUserAvatar. A
                // null response or a null profile leaves both the cache and the table unchanged.
                if (name == null && avatarBucketName == null && avatarObjectKey == null) {
                    // 属性都是null，更新用户所有属性
                    val resp = userRepository.updateUserAvatar(SessionStore.instance.getSpaceId(), uid)
                    if (resp == null) {
                        return
                    }
                    val userBasic = resp.userProfile ?: return
                    val userExtra = resp.userExraInfo
                    val isStudent = userExtra?.isStudent ?: false
                    val roles = userExtra?.roles
                    userRepository.insertUser(
                        UserEntity(
                            userBasic.uid,
                            userBasic.name,
                            userBasic.email,
                            userBasic.phone,
                            userBasic.bucketName,
                            userBasic.fileName,
                            isStudent,
                            roles
                        )
                    )
                    val user = UserInfo(
                        userBasic.uid,
                        userBasic.name,
                        userBasic.email,
                        userBasic.phone,
                        userBasic.bucketName,
                        userBasic.fileName,
                        isStudent,
                        roles
                    )
                    // Keyed by the requested uid, the same key getUserInfoAsync looks up.
                    userList.put(uid, user)
                    return
                } else {
                    // 局部更新用户属性
                    val user = userList.get(uid)
                    if (user != null) {
                        // 缓存中已有用户，则更新缓存
                        userList.put(uid, user.copy(
                            name = name ?: user.name,
                            avatarBucketName = avatarBucketName ?: user.avatarBucketName,
                            avatarObjectKey = avatarObjectKey ?: user.avatarObjectKey
                        ))
                    }

                    // 更新本地数据库中的用户
                    val userDb = userRepository.queryUserById(uid)
                    // A user missing from the table is not created. If the user is also absent
                    // from the cache, the call changes nothing.
                    if (userDb == null) {
                        return
                    } else {
                        userRepository.insertUser(
                            userDb.copy(
                                name = name ?: userDb.name,
                                avatarBucketName = avatarBucketName ?: userDb.avatarBucketName,
                                avatarObjectKey = avatarObjectKey ?: userDb.avatarObjectKey
                            )
                        )
                    }

                }
            }
        }
    }


    /**
     * computeIfAbsent yields one task per uid, so this method and updateUser share a mutex for the
     * same user and never overlap.
     */
    suspend fun getUserInfoAsync(uid: String): UserInfo? {
        return tasks.computeIfAbsent(uid) {
            UserFetchTask(uid, cache, userRepository)
        }.getUserInfoAsync(uid)
    }

    suspend fun updateUser(
        uid: String,
        name: String? = null,
        avatarBucketName: String? = null,
        avatarObjectKey: String? = null
    ) {
        return tasks.computeIfAbsent(uid) {
            UserFetchTask(uid, cache, userRepository)
        }.updateUser(uid, name, avatarBucketName, avatarObjectKey)
    }

    /**
     * Shared by all tasks. It holds at most 300 users and evicts the least recently used one.
     */
    private val cache = LruCache<String, UserInfo>(300)

    private val tasks = ConcurrentHashMap<String, UserFetchTask>()

}
