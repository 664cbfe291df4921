/*
 * Shows one chat conversation as a scrolling message list. readIntentExtras takes the conversation
 * ids from the intent, sets up the back key, window insets, toolbar and list, and then asks the
 * view model for messages. initObserver collects the view model's message flow and pushes each
 * list into the shared adapter. For a chat with someone else, the adapter also gets a header that
 * is filled in separately with that user's name and avatar. Taps on a quoted message scroll to the
 * original, and taps on an avatar open that author's detail screen.
 */
package com.ixlevel.whochat.imkit.chat.v2

import com.ixlevel.whochat.utils.coil.CoilEngin.loadAvatar
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garbetra.base.ui.BaseBindingActivity
import com.garbetra.imcore.ImCoreClient
import app.msg.AppMsgBean2
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivityChatV2Binding
import com.ixlevel.whochat.databinding.ChatHeaderBinding
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.chat.CenterLayoutManager
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.utils.coil.CoilEngin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import message.ChatMessageAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import session.ChatSessionUtils
import app.util4.SystemBarsUtils

class ChatV2Activity : BaseBindingActivity<ActivityChatV2Binding>(ActivityChatV2Binding::inflate) {

    /**
     * Set from the "t" extra. It is compared with the current uid to detect a self-chat and used
     * to look up the header user. It is lateinit, so initMsgRecycler must not run before
     * readIntentExtras assigns it.
     */
    private lateinit var t: String
    /**
     * Set from the "sid" extra and passed, together with the current uid, to fetchMessage.
     */
    private lateinit var sid: String
    /**
     * Stays false until readIntentExtras computes it. When true, both the header and its user
     * lookup are skipped.
     */
    private var isSelfChat: Boolean = false
    private val currentUserId = UserInfo.instance.uid

    /**
     * Enabled from construction but only takes effect once readIntentExtras registers it.
     * hideAllPanels returning true means a panel consumed the key.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 1. 先让输入面板处理返回键
            if (binding.imeContainer.hideAllPanels()) {
                return
            }

            // 2. 如果输入面板没状态需要处理，关闭当前 Activity
            finish()
        }
    }

    private val viewModel: ChatV2ViewModel by viewModel()
    
    private val messageAdapter = ChatMessageAdapter()

    // 使用 lazy 初始化 Header
    private val _headerBinding by lazy {
        ChatHeaderBinding.inflate(LayoutInflater.from(this), null, false)
    }

    /**
     * Because the state is CREATED, collection continues while the screen is stopped and ends at
     * destroy. A fresh collector is used for each run.
     */
    override fun initObserver() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.messages.collect(MessageListCollector())
            }
        }
    }

    private inner class MessageListCollector : FlowCollector<List<AppMsgBean2>?> {
        
        override suspend fun emit(value: List<AppMsgBean2>?) {
            handleMessages(value)
        }
        
        private suspend fun handleMessages(messages: List<AppMsgBean2>?) {
            // A null emission returns without touching the adapter, so the list already shown
            // stays in place.
            val messages = messages ?: return
            
            // 1. 尚未添加 Header 且不是自己聊天时添加 Header
            if (!messageAdapter.hasHeaderLayout() && !isSelfChat) {
                messageAdapter.addHeaderView(_headerBinding.root)
            }

            // 2. 列表从底部开始排列
            (binding.rvMessages.layoutManager as? LinearLayoutManager)?.stackFromEnd = true

            // 3. 提交数据
            messageAdapter.setList(messages)
        }
    }


    private fun initMsgRecycler() {
        binding.rvMessages.run {
            adapter = messageAdapter
            layoutManager = CenterLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        if (!isSelfChat) {
            lifecycleScope.launch {
                val appUserApi = ImCoreClient.instance.userInfoManager
                // If the lookup returns null, the header is left with its layout defaults.
                val data = appUserApi.getUserInfo(t)
                if (data != null) {
                    _headerBinding.ivOppositeUser.loadAvatar(data)
                    _headerBinding.tvOppositeName.text = data.showName
                    _headerBinding.tvHint.text = "这是你与 @${data.showName} 私信最开始的历史记录。只有你们两位在这个对话中。"
                }
            }
        }
        // 子 View 点击：跳转到引用的消息或打开发送者详情
        messageAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.layoutRefMsg -> {
                    // getOrNull together with as? yields null for an index outside the data or for
                    // an item that is not a message. That ends the handling.
                    val msg = adapter.data.getOrNull(position) as? AppMsgBean2
                    val targetUuid = msg?.replyMsg?.uuid
                    if (targetUuid != null) {
                        // The search runs on the main thread, where the list is replaced.
                        // Any exception is swallowed, so a failed lookup just skips the
                        // scroll.
                        lifecycleScope.launch {
                            runCatching {
                                val list = adapter.data
                                // 寻找消息索引
                                val targetIndex = list.indexOfLast { msgAny ->
                                    // 兼容不同类型的 Item，这里只关注 AppMsgBean2
                                    (msgAny as? AppMsgBean2)?.uuid == targetUuid
                                }

                                // A quoted message that is not in the current list gives -1, so no
                                // scroll happens.
                                if (targetIndex >= 0) {
                                    withContext(Dispatchers.Main) {
                                        scrollToPosition(targetIndex)
                                    }
                                }
                            }
                        }
                    }
                }

                R.id.ivAvatar -> {
                    val msg = adapter.data.getOrNull(position) as? AppMsgBean2
                    // A message without author info does nothing.
                    msg?.authorInfo?.let { user ->
                        UserDetailActivity.start(
                            binding.rvMessages.context,
                            IMConfig.getInstance().getOptions().getAppId(),
                            user.uid
                        )
                    }
                }
            }
        }
    }

    private fun initToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // The title is blanked so the toolbar shows no text.
        binding.toolbar.title = ""
        binding.toolbar.setOnActionClickListener {
        }
    }

    /**
     * The call first jumps near the target and then smooth-scrolls 50 ms later. For example, with
     * target 120, the list snaps there at once and then glides into final position.
     */
    private fun scrollToPosition(targetIndex: Int) {
        (binding.rvMessages.layoutManager as? CenterLayoutManager)?.scrollToPosition(targetIndex)
        Handler(Looper.getMainLooper()).postDelayed({
            smoothScrollToMessage(targetIndex)
        }, 50)
    }

    private fun smoothScrollToMessage(position: Int) {
        (binding.rvMessages.layoutManager as? CenterLayoutManager)?.smoothScrollToPosition(
            binding.rvMessages,
            RecyclerView.State(),
            position
        )
    }


    /**
     * Results come back through the messages flow that initObserver collects, not from this call.
     */
    private fun loadConversation() {
        viewModel.fetchMessage(UserInfo.instance.uid, sid)
    }

    /**
     * A missing extra finishes the activity and returns, which skips all setup below. isSelfChat
     * is computed before initMsgRecycler because it decides whether the header lookup runs.
     */
    override fun readIntentExtras() {
        t = intent.getStringExtra("t") ?: run {
            finish()
            return
        }
        sid = intent.getStringExtra("sid") ?: run {
            finish()
            return
        }
        isSelfChat = ChatSessionUtils.isSelfChat(currentUserId, t)
        onBackPressedDispatcher.addCallback(backPressedCallback)
        SystemBarsUtils.setEdgeToEdge(window, true)
        binding.imeContainer.setupInsetsListener(binding.root)
        initToolbar()
        initMsgRecycler()
        loadConversation()
    }

    companion object
}
