/*
 * Lets the user search for external members and send them add requests. Typing a query shows a row
 * that repeats the text. Tapping that row runs the view model's search off the main thread. The
 * view model's `searchResults` flow then fills the list or shows an empty panel. Tapping a row's
 * add button sends a request, and the answer comes back on `addResultFlow`, where it is shown as a
 * toast and marks that row as invited.
 */
package com.ixlevel.whochat.ui.activity.contact

import app.adapter.ExternalMemberAdapter
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.base.BindingActivity
import com.blankj.utilcode.util.ToastUtils
import com.ixlevel.whochat.databinding.ActivityAddExternalMemberBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import com.blankj.utilcode.util.KeyboardUtils
import statusbar.StatusBarUtils
/**
 * 添加外部联系人
 */
class AddExternalMemberActivity : BindingActivity<ActivityAddExternalMemberBinding>(ActivityAddExternalMemberBinding::inflate) {

    companion object {
        /**
         * Starts this screen with no extras, so it always opens with an empty search.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, AddExternalMemberActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Injected through Koin. Its two flows are the only way search and add results reach this
     * screen.
     */
    private val viewModel: ExternalContactViewModel by inject()
    /**
     * Assigned in initResultAdapter. It is read by the search collector and onInviteSent.
     */
    private lateinit var adapter: ExternalMemberAdapter

    override fun setupViews() {
        StatusBarUtils.setColor(this, Color.BLACK)

        binding.leftIcon.setOnClickListener { finishOnClick(this, it) }

        // Sets the empty-state message that headerPanel shows when a search returns no matches.
        binding.headerPanel.findViewById<android.widget.TextView>(com.ixlevel.whochat.R.id.tv_empty).text = "没有搜到相关结果"

        initSearchEdit()

        initResultAdapter()

        // Focuses the search field and raises the keyboard so the user can type at once.
        binding.etSearch.requestFocus()
        KeyboardUtils.showSoftInput(this)
    }

    override fun setupListeners() {
        lifecycleScope.launch {
            // Collection runs while the screen is at least CREATED, so results are applied even
            // when the screen is not in front.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.searchResults.collect { list ->
                    if (list == null) return@collect
                    // Null emissions are skipped. An empty list hides the query row and list and
                    // shows headerPanel's empty message. A non-empty list replaces the adapter
                    // data with a copy.
                    if (list.isEmpty()) {
                        binding.group.isVisible = false
                        binding.list.isVisible = false
                        binding.headerPanel.isVisible = true
                    } else {
                        binding.group.isVisible = false
                        binding.list.isVisible = true
                        binding.headerPanel.isVisible = false
                        withContext(Dispatchers.Main) {
                            adapter.setList(list.toMutableList())
                        }
                    }
                }
            }
        }

        // 发送申请返回结果
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.addResultFlow.collect { result ->
                    if (result == null) return@collect
                    // "5301" means the member was already invited. Any other non-empty string is
                    // taken as the uid of the invited member. An empty string is a failure. For
                    // example, a result of "u42" shows "sent" and marks the row whose uid is
                    // "u42".
                    if (result == "5301") {
                        ToastUtils.showShort("已经邀请外部联系人")
                        return@collect
                    }
                    if (result.isNotEmpty()) {
                        ToastUtils.showShort("申请已发送")
                        onInviteSent(result)
                    } else {
                        ToastUtils.showShort("申请发送失败")
                    }
                }
            }
        }
    }

    /**
     * 显示添加成功上的标识
     */
    private fun onInviteSent(uid: String) {
        // Scans rows in order and updates only the first matching uid. The return leaves
        // onInviteSent from inside the inline loop. If no row matches, nothing changes.
        adapter.data.forEachIndexed { index, item ->
            if (uid == item.uid) {
                // The row is flagged with haveInvited = 1 and only that row is redrawn.
                item.haveInvited = 1
                adapter.notifyItemChanged(index)
                return
            }
        }
    }

    private fun initResultAdapter() {
        adapter = ExternalMemberAdapter().apply {
            // The add tap only sends the uid. The outcome arrives later through addResultFlow.
            setOnAddClickListener { viewModel.addExternalContact(it.uid) }
            setOnItemClickListener {
                // Passes the row's spaceId, uid, name (null becomes ""), profileUrl, an empty
                // string and 1 to the detail screen.
                ContactMemberDetailActivity.launch(
                    this@AddExternalMemberActivity,
                    it.spaceId,
                    it.uid,
                    it.name.orEmpty(),
                    it.profileUrl,
                    "",
                    1
                )
            }
        }
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    private fun initSearchEdit() {
        binding.topDivider.setOnClickListener { focusSearchOnClick(this, it) }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text only hides the clear icon. The query row and results are left as they
                // were.
                if (s.isNullOrEmpty()) {
                    binding.rightIcon.isVisible = false
                } else {
                    binding.rightIcon.isVisible = true
                    // Any edit shows the query row with the current text and hides old results and
                    // the empty panel until a new search is run.
                    binding.group.isVisible = true
                    binding.subtitleText.text = s
                    if (binding.list.isVisible) {
                        binding.list.isVisible = false
                    }
                    if (binding.headerPanel.isVisible) {
                        binding.headerPanel.isVisible = false
                    }
                }
            }
        })
        binding.rightIcon.setOnClickListener { clearSearchOnClick(this, it) }
        binding.divider.setOnClickListener { searchOnClick(this, it) }
    }

    private fun clearSearchOnClick(context: AddExternalMemberActivity, view: View) {
        // Clearing the text also triggers onTextChanged, but that path leaves the query row
        // visible, so it is hidden here.
        binding.etSearch.setText("")
        binding.rightIcon.isVisible = false
        binding.group.isVisible = false
    }

    private fun searchOnClick(context: AddExternalMemberActivity, view: View) {
        // The text is read before launching, so the search uses the query as it was at the tap,
        // even if it is empty.
        val query = binding.etSearch.text.toString()
        // Runs on the IO dispatcher. Results come back only through the searchResults collector.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.searchExternalMember(query)
        }
        KeyboardUtils.hideSoftInput(this)
    }

    private fun focusSearchOnClick(context: AddExternalMemberActivity, view: View) {
        // 获取焦点并弹出输入法
        binding.etSearch.requestFocus()
        // The keyboard is shown only when it is not already visible.
        if (!KeyboardUtils.isSoftInputVisible(context)) {
            KeyboardUtils.showSoftInput(context)
        }
    }

    private fun finishOnClick(context: AddExternalMemberActivity, view: View) {
        context.finish()
    }
}
