/*
 * Turns a file picked for the conversation panel into a sent file message. onAttach must run
 * first, because it stores the panel and its context, and onActivityResult needs both. For request
 * code 100, onActivityResult keeps a persistable grant on the returned Uri. It then sends a file
 * message addressed by the panel's conversation identifier on an IO coroutine.
 */
package com.ixlevel.whochat.imkit.keyboard.feture.func

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.garbetra.imcore.message.MessageFactory
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import com.ixlevel.whochat.imkit.keyboard.util.KLogger
import plugin.ConversationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FileFuncPlugin: ConversationHandler {
    private var context: Context? = null
    private var panel: PanelExtension? = null

    override fun onAttach(panelExtension: PanelExtension) {
        panel = panelExtension
        context = panelExtension.context
    }

    override fun onDetach(extension: PanelExtension) {

    }

    override fun onActivityResult(requestCode: kotlin.Int, resultCode: kotlin.Int, data:Intent?) {
        // Results for any other request code are ignored without logging.
        if (requestCode == 100) {
            // If any of these is null, the result is dropped after one log line.
            if (data == null || context == null || panel == null) {
                KLogger.logWithTag("FilePlugin", "error: context is null")
                return
            }

            // 获取文件的 Uri
            val uri = data.data
            // Only the read and write grant bits are kept from the result's flags, and these are
            // passed as the modes to persist.
            val takeFlags = (data.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
            if(uri != null){
                context?.contentResolver?.takePersistableUriPermission(uri, takeFlags)
                // Sending runs in a new IO-dispatched scope, so a failure is only logged and never
                // reaches the caller.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        IMCenter.getInstance().sendMessage(
                            MessageFactory.createFileMessage(
                                panel!!.conversationIdentifier.from,
                                panel!!.conversationIdentifier.to,
                                uri
                            )
                        )
                    } catch (exception: Exception) {
                        KLogger.logWithTag("FilePlugin", "select file exception" + exception)
                    }
                }
            }else{
                KLogger.logWithTag("FilePlugin", "error: uri is null")
            }
        }
    }

}
