/*
 * Runs a one-to-one chat screen. initView reads the peer and session ids from the host activity's
 * intent, then wires the IME animation callbacks, the toolbar and the message list, and asks the
 * view model for the session's messages. initObserver collects the view model's message flow and
 * puts each non-null list into the adapter, adding a profile header once when the peer is not a
 * friend. Tapping a quoted reply scrolls to the quoted message, and tapping an avatar opens that
 * sender's detail page. System back presses are swallowed, while the toolbar's navigation icon
 * finishes the activity.
 */
package com.ixlevel.whochat.imkit.chat.chat

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAvatar
import app.chat.list.MessageListAdapter
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingFragment
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.di.providers.http.data.response.AppMsgBean
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.FragmentUserChatBinding
import app.databinding.ImageTextRowBinding
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.chat.CenterLayoutManager
import com.ixlevel.whochat.imkit.chat.v2.ChatV2ViewModel
import com.ixlevel.whochat.imkit.widget.view.ime.ImeFuncViewController
import com.ixlevel.whochat.imkit.widget.view.ime.ImePanelAnimateManager
import com.ixlevel.whochat.imkit.widget.view.ime.ImePanelType
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.utils.coil.CoilEngin
import app.ime.animation.ConversationImeTranslateCallback
import app.ime.animation.ConversationInsetsDeferCallback
import app.ime.animation.ImeFocusCallback
import app.ime.animation.MessageHolderImeTranslateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import rules.ConversationPipRules
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
class UserChatFragment :
    BindingFragment<FragmentUserChatBinding>(FragmentUserChatBinding::inflate) {

    /**
     * Peer id from intent extra "t", assigned in initView; the header lookup and the friend check
     * read it, and any read before assignment throws.
     */
    private lateinit var targetId: String

    /**
     * Captured once when the fragment is constructed; loadSession reads UserInfo.uid again instead
     * of this field.
     */
    private val userId = UserInfo.uid

    private lateinit var sessionId: String

    /**
     * Created enabled, so once registered it receives every system back press.
     */
    private val backCallback = ChatBackCallback()

    /**
     * Set in initView; when true, no profile header is fetched or added to the list.
     */
    private var friendFlag = false

    private val chatViewModel: ChatV2ViewModel by viewModel()

    /**
     * Lazy because requireContext only works once the fragment is attached; it is inflated with no
     * parent and added as the adapter header in initObserver.
     */
    private val headerBinding by lazy {
        ImageTextRowBinding.inflate(
            LayoutInflater.from(
                requireContext()
            ), null, false
        )
    }

    /**
     * Shared by all callbacks registered in initIme and by the four panel toggles in initView.
     */
    private val imePanelManager = ImePanelAnimateManager()

    private val messageAdapter = MessageListAdapter()

    private fun initIme() {
        imePanelManager.setImeStubView(binding.includedLayout.flImeStub)
        imePanelManager.setImeFuncController(imeFuncLayout = binding.imeContainer.imeFuncLayout as ImeFuncViewController)

        val ime = WindowInsetsCompat.Type.ime()
        val systemBars = WindowInsetsCompat.Type.systemBars()

        // A single object serves as both the root's insets animation callback and its apply-insets
        // listener, so both paths see the same inset state.
        val conversationInsetsDeferCallback =
            ConversationInsetsDeferCallback(systemBarType = systemBars, imeType = ime, imePanelManager)

        ViewCompat.setWindowInsetsAnimationCallback(binding.root, conversationInsetsDeferCallback)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, conversationInsetsDeferCallback)


        val messageHolderImeTranslateCallback =
            (MessageHolderImeTranslateCallback(binding.includedLayout.messageHolder, imePanelManager, systemBars, ime, 1)).apply {
                ViewCompat.setWindowInsetsAnimationCallback(binding.includedLayout.messageHolder, this)
            }

        val conversationImeCallback =
            ConversationImeTranslateCallback(binding.frameLayout, binding.recyclerView, imePanelManager, WindowInsetsCompat.Type.navigationBars(), ime).apply {
                ViewCompat.setWindowInsetsAnimationCallback(binding.frameLayout, this)
            }

        val imeFocusCallback = ImeFocusCallback(binding.includedLayout.etChat).apply {
            ViewCompat.setWindowInsetsAnimationCallback(binding.includedLayout.etChat, this)
        }

        // Only these two callbacks are handed to the manager; the root and edit-text callbacks are
        // attached to their views alone.
        imePanelManager.addImeAnimationDispatcher(messageHolderImeTranslateCallback)
        imePanelManager.addImeAnimationDispatcher(conversationImeCallback)


        imePanelManager.addImePanelListener(object : ImePanelAnimateManager.ImePanelListener {
            override fun onImePanelChanged(old: ImePanelType, new: ImePanelType) {
                // Each panel change overwrites the title text with the old and new panel names.
                binding.titleText.text = "old:${old.name}. new:${new.name}"
            }
        })
    }

    private fun loadSession() {
        // Passes the current UserInfo.uid rather than the value captured in userId.
        chatViewModel.fetchMessage(uId = UserInfo.uid, sessionId = sessionId)
    }

    private fun initMsgRecycler() {
        binding.recyclerView.apply {
            this.adapter = messageAdapter
            // Not reversed; initObserver later sets stackFromEnd so a short list sits at the
            // bottom.
            this.layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)

            if (!friendFlag) {
                // Fill the list header with the other user's profile
                lifecycleScope.launch {

                    // A null result leaves the header views unfilled; the lookup may finish before
                    // or after the header is added in initObserver.
                    ImCoreClient.instance.userInfoManager.getUserInfoAsync(targetId)?.let {
                        headerBinding.image.loadAvatar(it)
                        headerBinding.title.text = it.showName
                        headerBinding.subtitle.text = "这是你与 @${it.showName} 私信最开始的历史记录。只有你们两位在这个对话中。"
                    }
                }
            }


            messageAdapter.setOnItemChildClickListener { adapter, view, position ->

                when (view.id) {
                    R.id.tv_reply_message -> {

                        // getOrNull guards against positions beyond the data, and non-AppMsgBean
                        // items are ignored.
                        val message =
                            adapter.data
                                .getOrNull(position)
                                .let { item -> item as? AppMsgBean }
                                ?: return@setOnItemChildClickListener

                        // Nothing happens if the message quotes nothing or the quoted message has
                        // no uuid.
                        val reply = message.refAppMsg ?: return@setOnItemChildClickListener

                        val targetUUID = reply.uuid ?: return@setOnItemChildClickListener

                        // The uuid search runs off the main thread on a copy of the list taken on
                        // Main, and only the scroll returns to Main. runCatching drops any failure,
                        // so a failed search does nothing.
                        val snapshot = adapter.data.toList()
                        lifecycleScope.launch(Dispatchers.Default) {
                            runCatching {

                                // indexOfLast picks the newest match, so if the uuid sits at 3 and
                                // 7 the list scrolls to 7.
                                val index = snapshot.indexOfLast { item ->
                                    (item as? AppMsgBean)?.uuid == targetUUID
                                }

                                if (index >= 0) {
                                    withContext(Dispatchers.Main) {
                                        this@UserChatFragment.scrollToPosition(index)
                                    }
                                }
                            }
                        }

                    }

                    R.id.tv_avatar -> {

                        val message =
                            adapter.data
                                .getOrNull(position)
                                .let { item -> item as? AppMsgBean }
                                ?: return@setOnItemChildClickListener

                        // Messages without sender info do nothing on avatar tap.
                        message.sendUserInfo?.run {
                            UserDetailActivity.launch(
                                context = context,
                                spaceId = IMConfig.getInstance().chatConfig.spaceId,
                                uId = this.uid
                            )
                        }
                    }
                }
            }
        }
    }

    private fun initToolbar() {
        binding.toolBar.run {
            // Finishes the activity directly, so the back-swallowing callback does not apply here.
            setNavigationOnClickListener {
                requireActivity().finish()
            }
            this.title = ""
            setOnTitleClickListener { }
        }
    }

    /**
     * Jumps to the position at once, then smooth-scrolls to the same position 50 ms later using a
     * fresh RecyclerView.State.
     */
    private fun scrollToPosition(position: Int) {
        val _layoutManager = binding.recyclerView.layoutManager
        (_layoutManager as? CenterLayoutManager)?.scrollToPosition(position)

        // Smooth scroll to the same position again after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            (binding.recyclerView.layoutManager as? CenterLayoutManager)?.smoothScrollToPosition(binding.recyclerView, RecyclerView.State(), position)
        }, 50)
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection is active while the lifecycle is at least CREATED, so lists still arrive
            // when the screen is not visible; it is cancelled below CREATED and restarted when
            // CREATED is reached again.
            repeatOnLifecycle(
                Lifecycle.State.CREATED
            ) {

                chatViewModel.messages.collect { collect ->

                    if (collect == null) {
                        // A null emission leaves the current list untouched.
                        return@collect
                    }

                    // The hasHeaderLayout check means the header is added only once across
                    // repeated emissions.
                    if (!messageAdapter.hasHeaderLayout() && !friendFlag) {
                        messageAdapter.addHeaderView(headerBinding.root)
                    }

                    (binding.recyclerView.layoutManager as? LinearLayoutManager)?.apply {
                        // Keeps the newest messages at the bottom of the viewport when the list is
                        // shorter than the screen.
                        this.stackFromEnd = true
                    }

                    // Replaces the adapter's whole data set with each emission.
                    messageAdapter.setList(collect)
                }
            }
        }
    }

    override fun initView() {
        val start = System.currentTimeMillis()

        // If "t" or "sid" is missing, the activity is finished and setup stops here, so no later
        // step runs with unset ids.
        targetId = requireActivity().intent?.getStringExtra("t") ?: return requireActivity().finish()

        sessionId = requireActivity().intent?.getStringExtra("sid") ?: return requireActivity().finish()

        // Decides whether the profile header is built, both in initMsgRecycler and in
        // initObserver.
        friendFlag = ConversationPipRules.isFriend(userId, targetId)

        requireActivity().onBackPressedDispatcher.addCallback(backCallback)
        SystemBarsUtils.setEdgeToEdge(requireActivity().window, true)

        // initMsgRecycler and loadSession run after both ids are assigned, which their reads of
        // targetId and sessionId require.
        initIme()
        initToolbar()
        initMsgRecycler()
        loadSession()


        // Each button ignores taps within 500 ms of the previous one and toggles its own panel
        // type.
        binding.includedLayout.ivAudio.setThrottledClickListener(500) {
            imePanelManager.togglePanel(ImePanelType.IME_VOICE)
        }

        binding.includedLayout.ivEmoji.setThrottledClickListener(500) {
            imePanelManager.togglePanel(ImePanelType.IME_EMOJI)
        }

        binding.includedLayout.ivAlbum.setThrottledClickListener(500) {
            imePanelManager.togglePanel(ImePanelType.IME_PIC)
        }

        binding.includedLayout.ivMore.setThrottledClickListener(500) {
            imePanelManager.togglePanel(ImePanelType.IME_MORE)
        }

        // Logs how many milliseconds initView took.
        Log.d("zzz", "initView: ${System.currentTimeMillis() - start}")
    }


    /**
     * Stays enabled because nothing here changes isEnabled, so while registered it takes back
     * presses ahead of the activity's default handling.
     */
    class ChatBackCallback : OnBackPressedCallback(true) {
        // Back presses are consumed without any action
        override fun handleOnBackPressed() {
        }
    }
}
