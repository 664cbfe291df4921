package com.ixlevel.whochat.ui.activity.contact

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import app.databinding.ToolbarDataBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import app.adapter.InviteMemberProvider
import ui.base.BindingActivity
import app.res2.PhoneStrings

/**
 * Activity for managing new external contact member requests.
 *
 * Features:
 * - Display list of pending contact invitations
 * - Accept invitation button
 * - Add member button in header
 * - Empty state display
 * - Marks a request as accepted once the view model reports its id
 */
class NewExternalMemberActivity : BindingActivity<ToolbarDataBinding>(ToolbarDataBinding::inflate) {

    private val viewModel: ExternalContactViewModel by inject()
    private lateinit var newMemberAdapter: InviteMemberProvider

    /**
     * Sets up all view components including toolbar and adapter.
     */
    override fun setupViews() {
        // initAdapter must run before newMemberList delivers data. Otherwise the lateinit
        // newMemberAdapter access in the observer throws.
        initToolBar()
        initAdapter()
        initAddButton()
        loadData()
    }

    /**
     * Sets up the toolbar with title and back navigation.
     */
    private fun initToolBar() {
        binding.toolBar.run {
            setTitle(getString(PhoneStrings.title_new_external_member))
            setBarBackgroundColor(Color.WHITE)
            setNavigationVisibility(View.VISIBLE)
            hideDivider()
            setNavigationOnClickListener { finish() }
        }
    }

    /**
     * Sets up all view model listeners for new member data and agree results.
     */
    override fun setupListeners() {
        viewModel.newMemberList.observe(this) { list ->
            if (list.isNullOrEmpty()) {
                setEmptyState(true)
            } else {
                setEmptyState(false)
                // toList() hands the adapter its own copy, separate from the list held by the view
                // model.
                newMemberAdapter.setList(list.toList())
            }
        }

        // The collection is tied to lifecycleScope and stops when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.agreeResultFlow.collect { id ->
                id?.let {
                    // A null id and the "KEY_RESET" marker are both ignored. An empty id means the
                    // accept failed, and any other id is the request to mark.
                    if ("KEY_RESET" == id) return@collect
                    if (id.isEmpty()) {
                        ToastUtils.showShort("添加联系人失败，请稍后重试")
                        return@collect
                    } else {
                        updateMemberStatus(id)
                    }
                }
            }
        }
    }

    /**
     * Loads external contact data and new member requests from the view model.
     */
    private fun loadData() {
        viewModel.fetchNewMembers()
        viewModel.fetchExternalContacts()
    }

    /**
     * Sets the empty state visibility.
     * @param emptyState Whether to show the empty state
     */
    private fun setEmptyState(emptyState: Boolean) {
        if (emptyState) {
            binding.listView.visibility = View.GONE
            // The empty text is set each time the empty state is shown, not only once.
            binding.footerLayout.emptyText.text = "暂无新的联系人请求"
            binding.footerLayout.root.visibility = View.VISIBLE
        } else {
            binding.listView.visibility = View.VISIBLE
            binding.footerLayout.root.visibility = View.GONE
        }
    }

    /**
     * Updates a member's status after they have been accepted.
     * @param id The ID of the updated member
     */
    private fun updateMemberStatus(id: String) {
        var len = newMemberAdapter.data.size
        // This uses a linear scan by id and takes the first match. If no row matches, for example
        // after the list was replaced, nothing changes.
        val position = (0 until len).firstOrNull { id == newMemberAdapter.data[it].id } ?: -1
        if (position != -1) {
            // The item is mutated in place, and only that one row is then redrawn.
            newMemberAdapter.data[position].status = 2
        }
        if (position != -1) {
            newMemberAdapter.notifyItemChanged(position)
        }
    }

    /**
     * Initializes the RecyclerView adapter with click listeners.
     */
    private fun initAdapter() {
        newMemberAdapter = InviteMemberProvider().apply {
            // The row does not change on click. It is updated only when the id comes back through
            // agreeResultFlow.
            setOnAddClickListener { data -> viewModel.agreeExternalMember(data.id) }
            setOnItemClickListener { data, pos ->
                data.let {
                    ContactMemberDetailActivity.launch(
                        context = this@NewExternalMemberActivity,
                        spaceId = it.spaceId,
                        uid = it.uid,
                        name = it.name,
                        avatar = it.profileUrl,
                        arrplyId = it.id,
                        action = pos
                    )
                }
            }
        }

        binding.listView.run {
            adapter = newMemberAdapter
            layoutManager =
                LinearLayoutManager(this@NewExternalMemberActivity, RecyclerView.VERTICAL, false)
        }
    }

    /**
     * Initializes the add button to navigate to add external member screen.
     */
    private fun initAddButton() {
        binding.headerLayout.root.setOnClickListener { onAddClick(it) }
    }

    /**
     * Handles add button clicks to navigate to the add external member screen.
     * @param view The add button view
     */
    private fun onAddClick(view: View) {
        AddExternalMemberActivity.start(this)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NewExternalMemberActivity::class.java))
        }
    }
}
