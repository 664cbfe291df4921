/*
 * Shows the message list of one service channel and opens the web page behind a tapped message.
 * The intent extras "f", "sid" and "title" are read in initView, which stops the activity when no
 * sender is given and otherwise sets up the toolbar, list and jump button before clearing the
 * unread count. initObserver then streams the session's messages from the view model into the
 * adapter. A scroll listener keeps a shared scrolling flag and re-evaluates the jump-to-bottom
 * button after each scroll, and the button uses that flag to halt a running scroll before jumping
 * to the newest message.
 */
package com.ixlevel.whochat.imkit.appservice

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.MessageItem
import chat.adapter.ServiceMessageAdapter
import com.garbetra.imcore.message.model.ServiceMessage
import com.ixlevel.whochat.databinding.ActivityAppServiceBinding
import com.ixlevel.whochat.imkit.chat.CenterLayoutManager
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.web.WebActivity
import com.garbetra.base.utils.message.generateChatSessionId
import ext.setRoundBackground
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BindingActivity

class AppServiceActivity :
    BindingActivity<ActivityAppServiceBinding>(ActivityAppServiceBinding::inflate) {

    private val viewModel: AppServiceViewModel by viewModel()

    private val adapter = ServiceMessageAdapter()

    /**
     * Set only from the "f" extra; without it initView finishes the activity before anything else
     * reads this field.
     */
    private lateinit var targetId: String

    private lateinit var sessionId: String

    override fun initView() {
        intent.getStringExtra("f")?.let {
            targetId = it
        }

        intent.getStringExtra("sid")?.let {
            sessionId = it
        }

        if (!::targetId.isInitialized) {
            finish()
            return
        }

        // 计算会话ID
        if (!::sessionId.isInitialized) {
            // A missing "sid" extra is derived from the sender and the signed-in uid, so starting
            // with only "f" still reaches the same session.
            sessionId = generateChatSessionId(targetId, UserInfo.uid)
        }

        if (!::sessionId.isInitialized) {
            finish()
            return
        }

        binding.toolBar.setNavigationOnClickListener {
            finish()
        }

        intent.getStringExtra("title")?.let {
            // An empty title falls back to a fixed label, but a missing "title" extra leaves the
            // toolbar's title untouched.
            if (it.isEmpty()) {
                binding.toolBar.setTitle("工作台服务")
            } else {
                binding.toolBar.setTitle(it)
            }
        }

        binding.toolBar.setOnMenuClickListener {
            AppServiceSettingActivity.start(this, targetId, sessionId)
        }

        initRecyclerView()
        initFocusButton()


        // Runs once on opening; initObserver clears the count again on every emission.
        viewModel.clearRoomUnReadCount(sessionId)
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarted on each start, so the
            // list is refreshed from a new flow after returning to the screen.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.loadMessages(UserInfo.uid, sessionId).collect { list ->
                    adapter.setList(list.toMutableList())
                    // Clearing after each list update means messages that arrive while the screen
                    // is visible do not stay counted as unread.
                    viewModel.clearRoomUnReadCount(sessionId)
                }
            }
        }
    }

    private fun initFocusButton() {
        binding.ivFocusDown.setRoundBackground(8f, bgColor = Color.parseColor("#000000"))

        binding.ivFocusDown.setOnClickListener {
            scrollToLatest(this, it)
        }
    }

    /**
     * True while the user drags or a fling settles; scrollToLatest reads it to decide whether to
     * stop that motion first.
     */
    private var scrolling = false

    /**
     * Looper.myLooper() is read when the activity is constructed, and the !! fails if that thread
     * has no looper.
     */
    private val handler = Handler(Looper.myLooper()!!)

    private fun initRecyclerView() {
        binding.recyclerView.adapter = adapter
        val centerLayoutManager = CenterLayoutManager(
            binding.recyclerView.context, LinearLayoutManager.VERTICAL, false
        )
        // Anchors content at the bottom, so a short list sits against the lower edge and the first
        // layout shows the newest messages.
        centerLayoutManager.stackFromEnd = true

        binding.recyclerView.layoutManager = centerLayoutManager

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        scrolling = false
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        scrolling = true
                    }

                    else -> {}
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll callback posts its own check, which runs 50 ms later on the
                // handler's looper.
                this@AppServiceActivity.handler.postDelayed({
                    updateFocusButton(recyclerView, this@AppServiceActivity)
                }, 50L)
            }
        })

        adapter.setOnItemClickListener { itemAdapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            onItemClick(
                this@AppServiceActivity, itemAdapter, view!!, position
            )
        }
    }

    // 最后可见项之后还有 5 条以上时显示“回到底部”按钮
    private fun updateFocusButton(recyclerView: RecyclerView, activity: AppServiceActivity) {
        val layoutManager: LinearLayoutManager? = recyclerView.layoutManager as? LinearLayoutManager
        val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: -1

        val itemCount = recyclerView.adapter?.itemCount ?: 0

        // For example, with 20 items and position 14 the last one visible, 20 - 14 = 6 shows the
        // button, while position 15 gives 5 and hides it. With no LinearLayoutManager the position
        // is -1, so any list with 5 or more items shows it.
        if (itemCount - lastVisibleItemPosition > 5) {
            activity.binding.ivFocusDown.visibility = View.VISIBLE
        } else {
            activity.binding.ivFocusDown.visibility = View.GONE
        }
    }

    private fun scrollToLatest(activity: AppServiceActivity, view: View) {
        val itemCount = activity.binding.recyclerView.adapter?.itemCount ?: 0
        if (itemCount > 0) {
            val layoutManager: LinearLayoutManager? =
                (activity.binding.recyclerView.layoutManager as? LinearLayoutManager)
            // Stopping an ongoing drag or fling first keeps it from carrying the list away from
            // the position jumped to below.
            if (activity.scrolling) {
                activity.binding.recyclerView.stopScroll()
            }

            // Jumps without animation to the last item; nothing happens for an empty list or a
            // layout manager that is not a LinearLayoutManager.
            layoutManager?.scrollToPositionWithOffset(itemCount - 1, 0)
        }
    }

    private fun onItemClick(
        activity: AppServiceActivity, adapter: BaseQuickAdapter<*, *>, view: View, i: Int
    ) {
        // getOrNull returns null for a position outside the current data, so such a tap is
        // ignored.
        val item = adapter.data.getOrNull(i)
        if (item is MessageItem) {
            val message = item.message
            val messageContent = message?.messageContent
            if (messageContent is ServiceMessage) {
                // Service messages without a mobile link open nothing.
                if (messageContent.linkmobileurl.isNullOrEmpty()) {
                    return
                }
                // The user's hid is appended as a query parameter to every opened link.
                val uri =
                    Uri.parse(messageContent.linkmobileurl)
                        .buildUpon().appendQueryParameter("hid", UserInfo.instance.hid)
                        .build()
                // Only notifyType "news" opens with the fixed announcement title; every other type
                // uses the web page's default title.
                if (messageContent.notifyType == "news") {
                    WebActivity.openWeb(
                        activity, uri.toString(), title = "公告"
                    )
                    return
                }

                WebActivity.openWeb(activity, uri.toString())
            }
        }
    }

    companion object {
        /** Opens a service channel: its sender, session and title. */
        fun start(context: Context, f: String, sid: String, title: String?) {
            context.startActivity(
                Intent(context, AppServiceActivity::class.java)
                    .putExtra("f", f).putExtra("sid", sid).putExtra("title", title)
            )
        }
    }
}
