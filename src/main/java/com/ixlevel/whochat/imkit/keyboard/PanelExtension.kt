/*
 * Chat input bar that inflates its layout into itself and hands input handling to an
 * InputController. attach stores the result caller and conversation target, wires the five toolbar
 * icons to panels shown in one shared container, and for PIP_CHAR targets enables icons and sets
 * the input hint from group or user info loaded in windowScope. Focus changes of the input field
 * are pushed to fouceChangeFlow. Emoji and audio messages are built from the current target's from
 * and to ids and sent through IMCenter.
 */
package com.ixlevel.whochat.imkit.keyboard

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.result.ActivityResultCaller
import callback.PanelCallback
import com.garbetra.imcore.message.MessageFactory
import com.garbetra.imcore.message.model.RemoteEmojiMessage
import com.ixlevel.whochat.data.local.entity.RemoteEmojiEntity
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.chat.utils.SessionNameFormat
import com.ixlevel.whochat.imkit.keyboard.feture.input.InputController
import com.ixlevel.whochat.imkit.keyboard.model.ConversationType
import com.ixlevel.whochat.imlib.util.windowScope
import com.ixlevel.whochat.store.UserInfo
import app.databinding.ChatInputPanelBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import keyboard.panel.ConversationTarget

class PanelExtension @JvmOverloads constructor(
    context: Context,
    val attrRes: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrRes, defStyleAttr) {

    /**
     * Created with this before binding exists, so PanelModuleManager must not reach the binding
     * while it is being constructed.
     */
    private var moduleManager = PanelModuleManager(this)
    lateinit var callerAttach: ActivityResultCaller
    /**
     * Until attach replaces it, the target has type NONE and the current uid as both sender and
     * receiver, and messages sent before attach use that.
     */
    var conversationIdentifier: ConversationTarget =
        ConversationTarget(ConversationType.NONE, UserInfo.uid, UserInfo.uid)
        private set
    private var inputController: InputController? = null
    /**
     * Built with no replay and no buffer, so emit waits for every current collector and a focus
     * change emitted with no collector is lost.
     */
    var fouceChangeFlow: MutableSharedFlow<Boolean> = MutableSharedFlow()
    /**
     * Initializers run in the order they are written, so binding must be declared above the init
     * block or initView would find it unset.
     */
    private var binding: ChatInputPanelBinding =
        ChatInputPanelBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        initView()
    }

    val inputEdit: EditText
        get() = binding.etChatInput

    /**
     * Throws ClassCastException if the view was inflated with a context that is not an Activity.
     */
    val activity: Activity
        get() = context as Activity

    val attachReplyContainer: FrameLayout
        get() = binding.flAttachInfoTopContainer

    val attachInfoBottomContainer: FrameLayout
        get() = binding.flAttachInfoBottomContainer

    fun closeInput() {
        // Delegates to the controller's sendMessage; the controller is created in initView, so it
        // is set by the time callers can reach this method.
        inputController?.sendMessage()
    }

    fun attach(
        callerAttach: ActivityResultCaller,
        identifier: ConversationTarget, callback: PanelCallback?
    ) {
        this.callerAttach = callerAttach
        conversationIdentifier = identifier
        // The caller and target are stored first, so the controller is notified only after this
        // panel holds the new target.
        inputController?.onPanelAttached(callback)
        moduleManager.bindPanel(binding.ivAudio, Panel.AUDIO, binding.flPanel)
        moduleManager.bindPanel(binding.ivPic, Panel.PIC, binding.flPanel)
        moduleManager.bindPanel(binding.ivEmoji, Panel.EMOJI, binding.flPanel)
        moduleManager.bindPanel(binding.ivEdit, Panel.EDIT, binding.flPanel)
        moduleManager.bindPanel(binding.ivMore, Panel.MORE, binding.flPanel)

        // Only PIP_CHAR changes anything; for other types the emoji and edit icons stay disabled
        // as initView left them, and the hint is not changed.
        when (identifier.type) {
            ConversationType.PIP_CHAR -> {
                binding.ivEmoji.isEnabled = true
                // The input hint names the recipient once it has been loaded
                if (identifier.isPipSupported) {
                    binding.ivEdit.isEnabled = true
                    this.windowScope.launch {
                        val groupInfo =
                            IMCenter.getInstance().groupInfoManager.loadGroupInfo(identifier.to)
                        // The result is loaded inside windowScope, and the hint is set on the main
                        // thread because it changes a view.
                        withContext(Dispatchers.Main) {
                            // Falls back from the group name to a name built from the member id
                            // list, then to an empty string, which leaves only the prefix in the
                            // hint.
                            val groupName = groupInfo?.name
                                ?: groupInfo?.idList?.let { SessionNameFormat.ids2DefaultName(it) }
                                ?: ""
                            binding.etChatInput.hint = truncateHint("发送给 $groupName")
                        }
                    }
                } else {
                    binding.ivEdit.isEnabled = false
                    this.windowScope.launch {
                        val userInfo =
                            IMCenter.getInstance().userInfoManager.loadUserInfo(identifier.to)
                        withContext(Dispatchers.Main) {
                            // Uses the user's name, then the phone number, then an empty string.
                            val toName = userInfo?.name ?: userInfo?.phone ?: ""
                            binding.etChatInput.hint = truncateHint("发送给 ${toName}")
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    // Hints longer than 17 characters are cut and end with "..."
    private fun truncateHint(hint: String): String {
        var content = hint
        // Length counts UTF-16 units: the prefix with its space is 4 units, so a name of up to 13
        // units fits, and a 20-unit hint becomes 17 units plus three dots.
        if (hint.length > 17) {
            content = hint.substring(0, 17) + "..."
        }
        return content
    }

    private fun initView() {
        // Each focus change starts its own coroutine, so emissions can queue up while collectors
        // are slow.
        binding.etChatInput.onFocusChangeListener =
            View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
                this.windowScope.launch {
                    fouceChangeFlow.emit(hasFocus)
                }
            }
        inputController = InputController(this, moduleManager)
        // Icons start disabled, and only attach turns them on for supported targets.
        binding.ivEmoji.isEnabled = false
        binding.ivEdit.isEnabled = false
        binding.micIcon.isEnabled = false
    }

    fun sendEmojiMessage(emojiEntity: RemoteEmojiEntity) {
        // The entity's single categoryId is wrapped in a one-element list.
        val message = MessageFactory.createEmojiMessage(
            conversationIdentifier.from,
            conversationIdentifier.to,
            RemoteEmojiMessage(
                emojiEntity.id,
                emojiEntity.name,
                emojiEntity.label,
                emojiEntity.desc,
                emojiEntity.type,
                listOf(emojiEntity.categoryId),
                emojiEntity.picType,
                emojiEntity.bucketName,
                emojiEntity.fileName,
                emojiEntity.thumbnailFileName,
            )
        )
        IMCenter.getInstance().sendMessage(message)
    }

    fun sendAudioMessage(voicePath: String, dur: String) {
        // The duration is passed on as the given string, without parsing.
        val message = MessageFactory.createAudioMessage(
            conversationIdentifier.from,
            conversationIdentifier.to,
            voicePath,
            dur
        )
        IMCenter.getInstance().sendMessage(message)
    }
}
