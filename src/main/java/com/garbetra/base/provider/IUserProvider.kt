package com.garbetra.base.provider

import com.garbetra.base.model.UserInfo
import java.util.ServiceLoader

interface IUserProvider {
    fun getUserId(): String
    fun getToken(): String

    suspend fun fetchUser(userId: String): UserInfo?

    /** The space (school or company) whose AIs the legacy bot lists. */
    fun getChannelName(): String

    /** Whether the user may use one AI only (the first of the list). */
    fun isSingleAiOnly(): Boolean

    companion object {
        // Resolved once on first access; null when no implementation is registered.
        private val loaded: IUserProvider? by lazy {
            ServiceLoader.load(IUserProvider::class.java)?.firstOrNull()
        }

        fun getProvider(): IUserProvider? = loaded
    }
}
