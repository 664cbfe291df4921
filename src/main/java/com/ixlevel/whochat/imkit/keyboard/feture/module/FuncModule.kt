package com.ixlevel.whochat.imkit.keyboard.feture.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import com.ixlevel.whochat.imkit.keyboard.feture.func.FileFuncPlugin
import com.ixlevel.whochat.imkit.widget.view.ime.userchat.more.ImeMoreLayout
import panel.PanelModule

/**
 * The "more" panel of the chat input: its grid of functions, of which the file one picks a document
 * (through the system's document picker) and sends it as a file message.
 */
class FuncModule(context: Context, panelExtension: PanelExtension) : PanelModule {
    private val filePlugin = FileFuncPlugin()

    private val fileLauncher = panelExtension.callerAttach.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) filePlugin.onActivityResult(FILE_REQUEST, result.resultCode, result.data)
    }

    private val moreLayout = ImeMoreLayout(context).apply {
        onFileClick = {
            fileLauncher.launch(
                Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            )
        }
    }

    override fun onPanelCreated(panelExtension: PanelExtension) {
        filePlugin.onAttach(panelExtension)
    }

    override fun onPanelOpened(panelExtension: PanelExtension) {
    }

    override fun getView(): View = moreLayout

    companion object {
        /** The request code the file plugin answers to. */
        private const val FILE_REQUEST = 100
    }
}
