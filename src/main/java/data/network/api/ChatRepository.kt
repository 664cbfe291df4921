package data.network.api

import com.ixlevel.whochat.network.http.api.ChatApi

/**
 * The chat endpoints under the name that the repository module registers them by.
 */
class ChatRepository(private val chatApi: ChatApi)
