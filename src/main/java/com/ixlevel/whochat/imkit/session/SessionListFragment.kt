/*
 * Shows one filtered view of the chat sessions, picked by the "tab" argument, in a RecyclerView
 * backed by a SessionAdapter. While the fragment is at least STARTED, the shared view model's
 * session flow is collected through SessionCollector, which reads tab and replaces the adapter
 * data. A basic-info listener refreshes only the rows whose user or group changed, while click
 * handling opens chats, toggles pinning or deletes sessions. The view model comes from a per-class
 * ShareVMStore kept in a registry, so fragments registered with that store share one instance. On
 * tab 0, a push intent on the host activity opens the matching chat, retrying until the session
 * list contains it.
 */
package com.ixlevel.whochat.imkit.session

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingFragment
import com.garbetra.imcore.ImCoreClient
import com.garbetra.imcore.enums.NotifyCC
import com.ixlevel.whochat.R
import com.ixlevel.whochat.data.items.PushIntent
import com.ixlevel.whochat.databinding.FragmentChatListBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.appservice.AppServiceActivity
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.imkit.keyboard.util.KLogger
import com.ixlevel.whochat.imlib.util.initNoFlashDisableAnim
import com.ixlevel.whochat.imlib.util.setDebounceOnItemChildClickListener
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.store.vm.ShareVMStore
import com.ixlevel.whochat.ui.adapter.SessionAdapter
import app.extensions.dp
import event.BasicInfoUpdateListener
import model.SessionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import vmstore.ShareVMStoreRegistry
import sharevm.ViewModelFactory
import kotlin.LazyThreadSafetyMode

class SessionListFragment : BindingFragment<FragmentChatListBinding>(FragmentChatListBinding::inflate) {

    /**
     * Tab index read from the arguments in initView; SessionCollector reads it on every emission
     * to choose the list.
     */
    internal var tab = 0
    /**
     * Shared with SessionCollector, which replaces its data on each emission.
     */
    internal val adapter = SessionAdapter()

    companion object {
        // The tab is stored in the arguments bundle under "tab", so it is restored with the
        // fragment and read back in initView.
        fun newInstance(tab: Int): Fragment {
            val fragment: Fragment = SessionListFragment()
            val bundle = Bundle()
            bundle.putInt("tab", tab)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Refreshes rows affected by user or group info changes instead of rebinding the whole list,
     * except when the current user changes.
     */
    private val basicInfoUpdateEvent = object : BasicInfoUpdateListener {
        override fun onUserUpdated(uid: String) {
            KLogger.log("SessionListFragment:$Companion-- tab:$tab---onUserUpdated---uid:$uid")
            if (uid == UserInfo.uid) {
                KLogger.log("个人信息更新")
                //如果更新的是自己，会影响所有会话
                adapter.notifyItemRangeChanged(0, adapter.data.size)
            } else {
                lifecycleScope.launch {
                    // Takes a copy so the background scan does not read the adapter's list while
                    // the main thread may replace it.
                    val sessions = adapter.data.toList()
                    val positionList = arrayListOf<Int>()
                    //小范围更新更新的数据
                    withContext(Dispatchers.IO) {
                    // A row matches when its sid contains the uid as a substring. Otherwise, for a
                    // group row, the group's member id list must contain the uid.
                    sessions.forEachIndexed { index, sessionItem ->
                        if (sessionItem.session.sid.contains(uid)) {
                            //单聊更新
                            positionList.add(index)
                        } else {
                            // A group row is refreshed only if its group info lists this uid.
                            if (sessionItem.session.isGroup) {
                                val groupInfo = IMCenter.getInstance().groupInfoManager.loadGroupInfo(sessionItem.session.sid)
                                // Comparing with true skips the row when the group info or its id
                                // list is null.
                                if (true == groupInfo?.idList?.contains(uid)) {
                                    //群聊更新
                                    positionList.add(index)
                                }
                            }
                        }
                    }
                    }
                    // Adapter notifications are posted back on the main thread, because
                    // RecyclerView must be updated there.
                    withContext(Dispatchers.Main) {
                        positionList.forEach { position ->
                            KLogger.log("SessionListFragment:$Companion-- tab:$tab---notifyItemChanged:$position")
                            adapter.notifyItemChanged(position)
                        }
                    }
                }

            }
        }

        override fun onGroupUpdated(gid: String) {
            // Only the first row whose sid equals gid is refreshed; with no match, position stays
            // null and nothing is notified.
            lifecycleScope.launch {
                var position: Int? = null
                for ((index, sessionItem) in adapter.data.withIndex()) {
                    if (sessionItem.session.sid == gid) {
                        position = index
                        break
                    }
                }
                withContext(Dispatchers.Main){
                    position?.let { adapter.notifyItemChanged(it) }
                }
            }
        }
    }

    // 会话列表可能尚未加载，找不到会话时每500毫秒重试
    private fun jumpToChat(sid: String, retries: Int = 6) {
        // Each attempt scans the current adapter data and opens the chat on a match; otherwise it
        // waits 500 ms and calls itself with one retry fewer. With the default 6 that gives up to
        // 7 scans and 3000 ms of waiting, and a call with 0 scans once and stops.
        lifecycleScope.launch {
            var times = retries
            if (adapter.data.isNotEmpty()) {
                adapter.data.forEachIndexed { index, sessionItem ->
                    if (sessionItem.session.sid == sid) {
                        times = 0
                        withContext(Dispatchers.Main) {
                            UserChatActivity.start(requireContext(), sid)
                        }
                        return@launch
                    }
                }
            }
            if (times <= 0) {
                return@launch
            }
            delay(500)
            times--
            jumpToChat(sid, times)
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below STARTED and restarts when it
            // returns, each time with a new SessionCollector.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.getSessions().collect(SessionCollector(this@SessionListFragment))
            }
        }
    }

    override fun initView() {
        // Without arguments, tab keeps its default of 0, the all-sessions list.
        arguments?.let {
            tab = it.getInt("tab")
        }
        adapter.setDisplayMode(tab)

        //用户基本信息更新回调
        ImCoreClient.instance.getImChangeListener().registerBasicInfoListener(this ,basicInfoUpdateEvent)
        val recyclerview = binding.recyclerView
        //禁用RecyclerView默认动画
        recyclerview.initNoFlashDisableAnim()
        recyclerview.setAdapter(adapter)
        recyclerview.itemAnimator = null
        //禁用局部刷新闪烁动画
        recyclerview.itemAnimator?.changeDuration = 0
        recyclerview.run{
            // Existing decorations are removed from the last index down so that running this again
            // does not stack a second top offset.
            if(itemDecorationCount > 0){
                (itemDecorationCount - 1 downTo 0).forEach { i ->
                    removeItemDecorationAt(i)
                }
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only the row at adapter position 0 gets a 10 dp top gap; every other row
                    // gets none.
                    outRect.top = if(parent.getChildAdapterPosition(view) == 0) requireContext().dp(10) else 0
                }
            })
        }

        adapter.addChildClickViewIds(R.id.pin_chat_layout)
        adapter.setDebounceOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data.getOrNull(position) as? SessionItem ?: return@setDebounceOnItemChildClickListener
            // Service-channel sessions are recognised by their latest message type and open
            // AppServiceActivity with oppositeId (an empty string if null), sid and title; all
            // other sessions open UserChatActivity.
            val isSysChat = item.session.latestMsgType == NotifyCC.SERVICE_CHANNEL.value
            when (view.id) {
                R.id.content -> {
                    if (isSysChat) {
                        AppServiceActivity.start(
                                recyclerview.context,
                                item.session.oppositeId ?: "",
                                item.session.sid,
                                item.session.sessionTitle
                        )
                    } else {
                        UserChatActivity.start(
                                recyclerview.context,
                                item.session.sid
                        )
                    }
                }
                R.id.pin_chat_layout -> {
                    // The pin action sets or cancels pinning based on the row's current isSticky
                    // value.
                    if (item.session.isSticky) {
                        IMCenter.getInstance().cancelSticky(item.session.sid)
                    } else {
                        IMCenter.getInstance().setSticky(item.session.sid)
                    }
                }
                R.id.del_chat_layout -> {
                    IMCenter.getInstance().deleteSession(item.session.sid)
                }
            }
        }

        // Only the tab 0 instance reacts to the push intent, so other tabs do not open the chat
        // again.
        if (tab == 0) {
            requireActivity().intent?.getParcelableExtra<PushIntent>("pushIntent")?.let {
                //跳转到聊天会话
                jumpToChat(it.sid)
            }
        }
    }

    /**
     * Looks up the ShareVMStore registered for SessionListViewModel, creating and storing one if
     * absent. It registers this fragment with the store and gets the view model through
     * ViewModelProvider, which returns the same instance for the same store and class.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        var stores = ShareVMStoreRegistry.getStores()
        val viewModelStore: ShareVMStore
        if (stores.containsKey(SessionListViewModel::class.java)) {
            viewModelStore = stores[SessionListViewModel::class.java] as ShareVMStore
        } else {
            viewModelStore = ShareVMStore()
            stores[SessionListViewModel::class.java] = viewModelStore
        }
        viewModelStore.register(this)

        ViewModelProvider(viewModelStore, ViewModelFactory()).get(
                SessionListViewModel::class.java
        )
    }
}
