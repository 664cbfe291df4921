package handler

import android.content.Intent
import com.garbetra.imcore.message.MessageFactory
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import plugin.ConversationHandler

/**
 * The picture panel of a person or group chat: the compressed photo that the camera screen hands
 * back is sent to the conversation as an image message.
 */
class PipCharHandler : ConversationHandler {
    private var panel: PanelExtension? = null

    override fun onAttach(panelExtension: PanelExtension) {
        panel = panelExtension
    }

    override fun onDetach(extension: PanelExtension) {
        panel = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val target = panel?.conversationIdentifier ?: return
        val path = data?.getBundleExtra("result")?.getString("compress_path") ?: return
        IMCenter.getInstance().sendMessage(MessageFactory.createImageMessage(target.from, target.to, path))
    }
}
