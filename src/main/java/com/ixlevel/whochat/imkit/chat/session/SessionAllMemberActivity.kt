/*
 * Shows the members of one group, identified by the "gid" intent extra, and lets a user filter
 * them by name and remove them. setupViews reads the gid, wires the toolbar, search box and
 * adapter, and then calls loadAllSessionUsers. That call loads the group info, marks its creator
 * in the adapter, enables swipe only when the current user is that creator, and asks the view
 * model to fetch the member list. The adapter gets its rows from two places: viewModel.usersFlow,
 * collected in setupListeners, and the search watcher. Both apply the current keyword, so a
 * refresh keeps any active filter. A successful removal reloads the whole group from IMCenter.
 */
package com.ixlevel.whochat.imkit.chat.session

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.databinding.ActivitySessionAllMemberBinding
import app.databinding.LoadingStatusBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import com.ixlevel.whochat.ui.view.toast.OcegToast
import helper.ToolbarHelper
import kotlinx.coroutines.launch
import members.GroupManageAdapter
import org.koin.android.ext.android.inject
import ui.base.BindingActivity
import app.util4.hideKeyboard

class SessionAllMemberActivity :
    BindingActivity<ActivitySessionAllMemberBinding>(ActivitySessionAllMemberBinding::inflate) {
    private val viewModel: SessionSettingViewModel by inject()
    private val memberAdapter = GroupManageAdapter()
    /**
     * Set only from the intent extra. setupViews finishes before any other use when the extra is
     * absent, so later code assumes it is initialized.
     */
    private lateinit var gid: String

    private var toolbarHelper = ToolbarHelper()
    private lateinit var statusBinding: LoadingStatusBinding


    override fun setupViews() {
        intent.getStringExtra("gid")?.let {
            gid = it
        }
        // Without this check, the first read of gid in loadAllSessionUsers would throw
        // UninitializedPropertyAccessException.
        if (!::gid.isInitialized) {
            finish()
            return
        }
        initToolbar()
        initSearch()
        binding.list1.layoutManager = LinearLayoutManager(this)
        // A zero change duration lets rows updated by setDiffNewData redraw without the default
        // change animation.
        binding.list1.itemAnimator?.changeDuration = 0
        binding.list1.adapter = memberAdapter

        val inflater = LayoutInflater.from(this)
        // The empty view shows only the message text, with the progress bar and detail text
        // hidden.
        statusBinding = LoadingStatusBinding.inflate(inflater, null, false).apply {
            this.progressBar.visibility = View.GONE
            this.detailText.visibility = View.GONE
            this.messageText.visibility = View.VISIBLE
            this.contentLayout.visibility = View.VISIBLE
        }
        memberAdapter.setEmptyView(statusBinding.root)
        memberAdapter.setOnItemChildClickListener { adapter, view, position ->
            onMemberItemClick(adapter, view, position)
        }
        loadAllSessionUsers()
    }

    private fun onMemberItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // The position can be out of range or hold another type after a diff update, so getOrNull
        // and the safe cast make the click a silent no-op instead of a crash.
        val userInfo = adapter.data.getOrNull(position) as? UserInfo ?: return
        Log.d("kiwi", " userInfo --- ${userInfo.uid}")
        when (view.id) {
            app.res2.R.id.itemContent -> {
                // Tapping the item content itself does nothing
            }
            app.res2.R.id.ivAvatar -> {
                UserDetailActivity.launch(
                    this,
                    IMConfig.getInstance().chatConfig.spaceId,
                    userInfo.uid
                )
            }
            app.res2.R.id.menuActionEnd -> {
                executeRemoveMembers(userInfo.uid)
            }
        }
    }

    private fun executeRemoveMembers(uid: String) {
        lifecycleScope.launch {
            // The loading popup stays up for the whole suspending removal call. If
            // removeGroupMembers returns false, the popup is only dismissed and the list is left
            // unchanged.
            val loading = XPopup.Builder(this@SessionAllMemberActivity).asLoading()
            loading.show()
            val removed = IMCenter.getInstance().removeGroupMembers(
                gid,
                arrayListOf(uid)
            )
            loading.dismiss()
            if (removed) {
                OcegToast.showToast(message = "删除成功")
                // The list is refetched rather than having the row removed locally, so it matches
                // the group info held by IMCenter.
                loadAllSessionUsers()
            }
        }
    }

    private fun initSearch() {
        binding.container.visibility = View.GONE
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val keyword = binding.etSearch.text?.toString()

                // An empty keyword hides the clear control and restores the flow's current full
                // list. Any other keyword shows the control and replaces the rows with the view
                // model's name matches.
                if (keyword.isNullOrEmpty()) {
                    binding.container.visibility = View.GONE
                    // Hiển thị lại tất cả người dùng
                    memberAdapter.setDiffNewData(viewModel.usersFlow.value.toMutableList())
                } else {
                    binding.container.visibility = View.VISIBLE
                    // Lọc người dùng theo keyword
                    val filteredUsers = viewModel.filterUsersByName(keyword)
                    memberAdapter.setDiffNewData(filteredUsers.toMutableList())
                }
            }
        })

        binding.container.setOnClickListener {
            onClearSearchClick(it)
        }
    }

    private fun onClearSearchClick(view: View) {
        // Setting empty text also fires afterTextChanged, which restores the full list and hides
        // the clear control.
        binding.etSearch.setText("")
        binding.etSearch.clearFocus()
        binding.etSearch.hideKeyboard()
        // Hiển thị lại tất cả người dùng
        memberAdapter.setDiffNewData(viewModel.usersFlow.value.toMutableList())
    }

    private fun initToolbar() {

        // Thiết lập các sự kiện click
        binding.toolBar.setNavigationOnClickListener {
            finish()
        }
        binding.toolBar.setTitle("群成员")
        binding.toolBar.hideMenu()
    }

    private fun loadAllSessionUsers() {
        lifecycleScope.launch {
            val groupInfo = IMCenter.getInstance().groupInfoManager.loadGroupInfo(gid)
            // createBy is null when the group info cannot be loaded, so no member is marked.
            // groupInfo?.idList is then null too.
            memberAdapter.selectedUid = groupInfo?.createBy
            memberAdapter.swipeEnabled =
                groupInfo?.createBy == com.ixlevel.whochat.store.UserInfo.uid
            viewModel.fetchSessionUsers(groupInfo?.idList)
        }
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // repeatOnLifecycle cancels collection below STARTED and restarts it on return.
                // The keyword is read at each emission, so freshly fetched users still pass
                // through the active filter.
                viewModel.usersFlow.collect { users ->
                    val keyword = binding.etSearch.text?.toString()
                    if (keyword.isNullOrEmpty()) {
                        memberAdapter.setDiffNewData(users.toMutableList())
                    } else {
                        memberAdapter.setDiffNewData(viewModel.filterUsersByName(keyword).toMutableList())
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Callers supply the group id, which is passed as the "gid" extra that setupViews
         * requires.
         */
        fun start(gid: String, context: Context) {
            val intent = Intent(context, SessionAllMemberActivity::class.java).apply {
                putExtra("gid", gid)
            }
            context.startActivity(intent)
        }
    }
}
