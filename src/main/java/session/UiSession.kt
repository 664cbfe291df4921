/*
 * Wraps a stored session entity as a message list item; DEFAULT is one shared item built on the
 * "ai-" prefixed FASTGPT channel session id.
 */
package session

import app.chat.model.BaseMessageItem
import com.garbetra.imcore.di.providers.iocal.entity.SessionEntity
import com.garbetra.imcore.enums.Channel

data class UiSession(
    val sessionEntity: SessionEntity,
): BaseMessageItem() {

    companion object {
        @JvmStatic
        val DEFAULT = UiSession(

            SessionEntity(
                "ai-"+Channel.FASTGPT.value, "", null, false, false, 0, null, null, null,
                null, null, null, null, 0, false, 0, "爪爪", null, null
            )
        )
    }
}
