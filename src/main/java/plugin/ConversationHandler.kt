package plugin

import android.content.Intent
import com.ixlevel.whochat.imkit.keyboard.PanelExtension

/**
 * What one kind of conversation adds to a panel of the chat input: it is attached to the input and
 * gets the results of the screens the panel starts.
 */
interface ConversationHandler {
    fun onAttach(panelExtension: PanelExtension)

    fun onDetach(extension: PanelExtension)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
