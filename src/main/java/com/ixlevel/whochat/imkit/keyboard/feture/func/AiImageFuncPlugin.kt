/*
 * Adds an image attachment to messages sent to the current AI bot. onActivityResult takes a
 * compressed image path, shows a preview and uploads the file on the main-scope coroutine. While
 * the upload runs, filterButton is true and an overlay is shown. onSend builds an AI message from
 * the input text: a photo message when an upload result exists, otherwise a text message. It sends
 * the message through IMCenter and then clears the input and the attachment. onAttach must run
 * first, because every other method reads the stored panelExtension.
 */
package com.ixlevel.whochat.imkit.keyboard.feture.func

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.garbetra.imcore.enums.CC
import com.garbetra.imcore.message.MessageFactory
import com.garbetra.imcore.message.model.Message
import com.garbetra.libai.AiClient
import com.ixlevel.whochat.data.network.response.AiChatBean
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.keyboard.PanelExtension
import com.ixlevel.whochat.network.http.Status
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.chatbot.AIChatViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import databinding.LayoutAttachImageBinding
import com.lxj.xpopup.XPopup
import java.io.File
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import observer.AiChatBeanObserver
import org.koin.java.KoinJavaComponent
import plugin.FuncPlugin
import res.R

class AiImageFuncPlugin : FuncPlugin {

    private var context: Context? = null
    private var panelExtension: PanelExtension? = null
    private var compressPath: String? = null
    /**
     * Data from the last successful upload. Non-null makes onSend build a photo message, and its
     * toString goes into that message.
     */
    private var uploadResult: Any? = null
    private var binding: LayoutAttachImageBinding? = null
    /**
     * True from image selection until the upload succeeds or fails; isUploading reports it.
     */
    private var filterButton = false

    /**
     * Resolved through Koin on first access of viewModel, not at construction.
     */
    private val viewModelLazy: Lazy<AIChatViewModel> = KoinJavaComponent.inject(AIChatViewModel::class.java)
    private val viewModel: AIChatViewModel get() = viewModelLazy.value

    private val coroutineScope = MainScope()

    override fun onAttach(panelExtension: PanelExtension) {
        this.panelExtension = panelExtension
        this.context = panelExtension.context
        // The observer is registered only for an AppCompatActivity context and is tied to that
        // activity's lifecycle.
        if (context is AppCompatActivity) {
            AiClient.instance.aiChatObservable.observe(context as AppCompatActivity, AiBotLoadListener(panelExtension))
        }
    }

    override fun onDetach(extension: PanelExtension?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks, a missing bundle and an empty path all end here without touching state.
        if (resultCode != Activity.RESULT_OK || data == null) return
        val bundle = data.getBundleExtra("result") ?: return
        val compressPath = bundle.getString("compress_path")?.takeIf { it.isNotEmpty() } ?: return

        // Set before the upload starts, so a send during the upload goes through the confirm
        // dialog.
        filterButton = true
        binding?.overlayView?.visibility = View.VISIBLE
        this.compressPath = compressPath
        showAttachment(compressPath)
        coroutineScope.launch {
            val status = viewModel.uploadImageByChannel(
                UserInfo.uid,
                File(compressPath),
                AiClient.currentAiChat?.id
            )

            val ficerAiStatusRes = status
            if (ficerAiStatusRes != null) {
                if (ficerAiStatusRes.status == Status.SUCCESS) {
                    // A late result is kept only if the attachment is unchanged. If image A is
                    // still uploading when image B is picked, A's completion sees B's path and
                    // drops its data.
                    if (this@AiImageFuncPlugin.compressPath == compressPath) {
                        uploadResult = ficerAiStatusRes.data
                    }
                    this@AiImageFuncPlugin.binding?.overlayView?.visibility = View.GONE
                    filterButton = false
                } else {
                    // On failure, data is read as error text and shown only when it is non-empty.
                    val errorMsg = ficerAiStatusRes.data as CharSequence?
                    if (!errorMsg.isNullOrEmpty() && context != null) {
                        OcegToast.showToast(message = ficerAiStatusRes.data as String)
                    }
                    clearAttachment()
                    filterButton = false
                }
            }
        }
    }

    fun inflateView() {
        // Inflated once and reused by every later showAttachment.
        if (binding == null) {
            val container = panelExtension?.attachInfoBottomContainer ?: return
            val inflater = LayoutInflater.from(container.context)
            binding = LayoutAttachImageBinding.inflate(inflater, container, false)
            binding!!.removeBtn.setOnClickListener { clearAttachment() }
        }
    }

    /**
     * filterButton and the overlay are left as they are, so an in-flight upload still counts as
     * uploading until it completes.
     */
    fun clearAttachment() {
        compressPath = null
        uploadResult = null
        binding?.imageContainer?.visibility = View.GONE
        panelExtension?.attachInfoBottomContainer?.removeAllViews()
    }

    override fun clear() {
        clearAttachment()
    }

    fun onSend() {
        val pe = panelExtension ?: return
        val message = pe.inputEdit.text.toString()

        // Confirming drops the image and sends the captured text as a text message; cancelling
        // does nothing.
        if (isUploading()) {
            XPopup.Builder(pe.context)
                .asConfirm("", "正在上传图片，如果继续发送，将清空图片，仅发送文本消息", {
                    clear()
                    sendTextOnly(message)
                }, {})
            return
        }

        val isText = uploadResult == null
        val conversationId = pe.conversationIdentifier.targetId
        // Throws if no AI chat is current.
        val ai = AiClient.currentAiChat!!
        val aiBotId = ai.id

        val aiMessage = MessageFactory.createAiMessage(
            conversationId,
            pe.inputEdit.text.toString(),
            aiBotId,
            if (isText) CC.TEXT.value else CC.PHOTO.value,
            if (isText) null else compressPath,
            if (isText) null else uploadResult?.toString()
        )

        dispatchMessage(aiMessage, isText)
    }

    fun isUploading(): Boolean = filterButton

    private fun sendTextOnly(message: String) {
        val pe = panelExtension!!
        val conversationId = pe.conversationIdentifier.targetId
        val ai = AiClient.currentAiChat!!

        val aiMessage = MessageFactory.createAiMessage(
            conversationId,
            message,
            ai.id,
            CC.TEXT.value,
            null,
            null
        )

        sendMessage(aiMessage)
    }

    fun dispatchMessage(msg: Message<*>, isText: Boolean) {
        // Only text messages are checked for empty input, so a photo with no caption is still
        // sent.
        if (isText) {
            val pe = panelExtension!!
            val inputText = pe.inputEdit.text
            if (inputText.isNullOrEmpty()) {
                OcegToast.showToast(message = "暂不支持空消息发送")
                return
            }
        }
        IMCenter.getInstance().sendMessage(msg)
        val pe = panelExtension!!
        pe.inputEdit.setText("")
        clearAttachment()
    }

    fun sendMessage(msg: Message<*>) {
        val pe = panelExtension!!
        // Unlike dispatchMessage, the text is trimmed here, so whitespace-only input is rejected.
        if (pe.inputEdit.text?.toString()?.trim().isNullOrEmpty()) {
            OcegToast.showToast(message = "暂不支持空消息发送")
            return
        }
        IMCenter.getInstance().sendMessage(msg)
        panelExtension!!.inputEdit.setText("")
        clearAttachment()
    }

    fun showAttachment(path: String?) {
        val pe = panelExtension ?: return
        val container = pe.attachInfoBottomContainer ?: return
        // Cleared first, so the container holds only the attachment view.
        container.removeAllViews()
        inflateView()
        binding?.let { b ->
            container.addView(b.root)
            if (!path.isNullOrEmpty()) {
                // The preview area is shown only for a non-empty path; Glide loads the local file
                // into imageIv.
                b.imageContainer.visibility = View.VISIBLE
                Glide.with(b.root.context)
                    .load(path)
                    .into(b.imageIv)
            }
        }
    }

    /**
     * AI BOT 加载监听器
     */
    class AiBotLoadListener(private val pe: PanelExtension) : AiChatBeanObserver {
        /**
         * Each time a bot loads, imageFuncView is enabled only if the bot supports image messages,
         * and extraFuncView is always disabled.
         */
        override fun onAiChatLoaded(aiChatBean: AiChatBean) {
            pe.findViewById<View>(R.id.imageFuncView)?.let { v ->
                v.isEnabled = aiChatBean.hasImageMessageFunc()
            }
            pe.findViewById<View>(R.id.extraFuncView)?.let { v ->
                v.isEnabled = false
            }
        }
    }
}
