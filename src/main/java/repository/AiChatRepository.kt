package repository

import com.garbetra.libai.di.providers.iocal.entity.AiEntity
import com.ixlevel.whochat.data.network.response.AiChatBean

/** The legacy AI bot's store: its messages in OcAiDataBase and the user's AI list from the server. */
interface AiChatRepository {
    suspend fun insertMessage(message: AiEntity)

    suspend fun fetchAiList(uid: String, spaceId: String): List<AiChatBean>?

    suspend fun loadAllByChannel(uid: String, channel: String): List<AiEntity>?
}
