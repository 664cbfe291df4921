/*
 * Panel module that picks an image plugin from the conversation type and forwards attach, detach
 * and activity results to it. A panel click checks camera permission and opens CameraActivity
 * through a launcher registered at construction. An OK result from that screen is passed to the
 * plugin with request code 0, and other results are dropped.
 */
package com.ixlevel.whochat.imkit.keyboard.feture.module

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.ixlevel.whochat.imkit.activity.CameraActivity
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import com.ixlevel.whochat.imkit.keyboard.feture.IPanelModule
import com.ixlevel.whochat.imkit.keyboard.feture.func.AiImageFuncPlugin
import com.ixlevel.whochat.imkit.keyboard.feture.func.ChatImageFuncPlugin
import com.ixlevel.whochat.imkit.keyboard.feture.func.IExtensionFunc
import com.ixlevel.whochat.imkit.keyboard.model.ConversationType
import com.ixlevel.whochat.imkit.util.checkAndRequestPermission
import com.ixlevel.whochat.imkit.util.permissions_Camera

// 模块插件
class ImageModule(val context: Context, val panelExtension: PanelExtension) : IPanelModule {

    private var imagePlugin: IExtensionFunc? = null
    private var picLauncher: ActivityResultLauncher<Intent>? = null

    init {
        // registerForActivityResult must run before the caller reaches STARTED, which is why
        // registration happens in init rather than on click.
        picLauncher = panelExtension.callerAttach.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                onActivityResult(0, it.resultCode, it.data)
            }
        }
    }

    override fun attach(panelExtension: PanelExtension) {
        val type = panelExtension.getConversationIdentifier().getType()
        // AI_CHAT and PIP_CHAR get fresh plugins on each attach; any other type keeps the previous
        // plugin, which may still be null, leaving the calls below as no-ops.
        imagePlugin = when (type) {
            ConversationType.AI_CHAT -> {
                AiImageFuncPlugin()
            }

            ConversationType.PIP_CHAR -> {
                ChatImageFuncPlugin()
            }

            else -> {
                imagePlugin
            }
        }
        imagePlugin?.attach(panelExtension)
    }

    override fun getView(): View? {
        return null
    }

    override fun onPanelClick(panelExtension: PanelExtension) {
        val context = panelExtension.context
        (context as? Activity)?.apply {
            // The launch happens only when checkAndRequestPermission returns true; otherwise this
            // click starts nothing, and 200 is the request code used for the permission prompt.
            if (checkAndRequestPermission(permissions_Camera, 200)) {
                picLauncher?.launch(Intent(this@ImageModule.context, CameraActivity::class.java))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Also reached from the launcher callback, always with request code 0.
        imagePlugin?.onActivityResult(requestCode, resultCode, data)
    }

    override fun dismiss() {
        // The plugin reference is kept after detaching, so a later attach for an unlisted type
        // reattaches it.
        imagePlugin?.detach()
    }

    fun getUploadUri(): Array<String>? {
        return null
    }

    /**
     * 发送
     */
    fun executeSend() {
        (imagePlugin as? AiImageFuncPlugin)?.executeSend()
    }
}
