/*
 * Shows a full-screen list of a group's members and lets the user make one of them a course
 * representative. initView reads the "gid" argument, wires the close button and adapter listeners,
 * sets up search, then loads the group's members into contacts, leaving out admins and operators.
 * Search text filters contacts by display name or pinyin, and clearing the text restores the full
 * list. Tapping an item's add button asks for confirmation, then sends that uid to the view model.
 * onDismiss empties the list and the search box.
 */
package com.ixlevel.whochat.imkit.chat.session.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import ui.base.FullScreenBindingDialogFragment
import com.github.promeg.pinyinhelper.Pinyin
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.http.data.response.ContactMemberData
import com.ixlevel.whochat.data.network.dto.AddCourseRepresentative
import com.ixlevel.whochat.databinding.LayoutCourseRepresentativeAddBinding
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.ui.dialog.MessageDialog
import com.ixlevel.whochat.ui.fragment.session.ConversationCourseViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.contact.ui.ContactMultiAdapter
import app.util4.setThrottledClickListener
import kotlinx.coroutines.launch
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import org.koin.android.ext.android.inject
import app.res2.ResourceIds
import app.util4.hideKeyboard

class CourseRepresentativeAddDialog : FullScreenBindingDialogFragment<LayoutCourseRepresentativeAddBinding>(
    LayoutCourseRepresentativeAddBinding::inflate
),
    OnItemClickListener, OnItemChildClickListener {
    /**
     * Assigned in initView before loadData and the confirm action read it; reading it earlier
     * would throw because it is lateinit.
     */
    private lateinit var gid: String
    private val viewModel: ConversationCourseViewModel by inject()
    /**
     * Holds the full, unfiltered member list: filterContacts searches it, and an empty query shows
     * it again. loadData fills it and onDismiss clears it.
     */
    private val contacts = arrayListOf<ContactMemberData>()
    private val adapter = ContactMultiAdapter()

    override fun setupViews() {


    }

    override fun initView() {

        // With no group id there is nothing to load, so the dialog dismisses and returns before
        // any view is wired.
        gid = arguments?.getString("gid") ?: run {
            dismiss()
            return
        }

        binding.emptyText.text="添加课代表"
        binding.ivClose.setThrottledClickListener {
            dismiss()
        }

        binding.resultList.adapter = adapter

        adapter.setOnItemChildClickListener(this)
        adapter.setOnItemClickListener(this)

        setupSearch()

        loadData()
    }

    private fun setupSearch() {
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty text shows the full list again and drops focus and the keyboard; any other
                // text filters the list on every change.
                if (s.isNullOrEmpty()) {
                    adapter.setList(contacts)
                    binding.searchInput.clearFocus()
                    binding.searchInput.hideKeyboard()
                } else {
                    filterContacts(s.toString())
                }
            }
        })

        // The search action filters again only for a non-empty query, but returning true consumes
        // every editor action, not just search.
        binding.searchInput.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = v.text?.toString()
                if (!query.isNullOrEmpty()) {
                    filterContacts(query)
                }
            }
            true
        }
    }


    private fun loadData() {
        lifecycleScope.launch {
            val group = GroupInfoManager.instance
                .loadGroupList(gid)
            // Admins and operators cannot be added as course representatives
            contacts.addAll(group?.userList?.filter { user ->
                group.admins?.contains(user.uid) != true &&
                    group.operators?.contains(user.uid) != true
            } ?: emptyList())
            // If the group or its user list is null, contacts gets nothing and the list stays
            // empty.
            adapter.setList(contacts)
        }

    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            ResourceIds.addButton -> {
                val item = adapter.data.getOrNull(position)
                // Items may be UserInfo or ContactMemberData, and both give a uid and showName.
                // Any other type gives nulls, so the null check below returns without opening a
                // dialog.
                val (uid, showName) = when (item) {
                    is UserInfo -> Pair(item.uid, item.showName)
                    is ContactMemberData -> Pair(item.uid, item.showName)
                    else -> Pair(null, null)
                }
                uid ?: return
                MessageDialog(requireContext())
                    .withTitle("添加课代表")
                    .withContent("确认添加【${showName}】为课代表？")
                    .withCancelText("取消")
                    .withConfirmText("确定")
                    .withConfirmClick {
                        // The request is sent only after the user confirms. The first callback
                        // shows a success toast and closes the dialog; the second shows the
                        // message it receives.
                        lifecycleScope.launch {
                            viewModel.addCourseRepresentative(
                                AddCourseRepresentative(gid,
                                    listOf(uid)), {
                                    OcegToast.showMessageAlt("添加成功")
                                    dismiss()
                                }, {
                                    OcegToast.showMessage(it)
                                })
                        }
                    }
                    .show()
            }
        }
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Clearing the list, adapter and search text here means the next showing starts empty
        // until loadData runs again.
        contacts.clear()
        adapter.setList(null)
        binding.searchInput.setText("")
        binding.searchInput.clearFocus()
    }

    // Matches the query against the display name or its lowercase pinyin
    private fun filterContacts(query: String) {
        val filteredList = contacts.filter { contact ->
            val showName = contact.showName
            // The name is matched as is, and the pinyin is joined with no separator and
            // lowercased. So "zha" matches a member whose joined pinyin is "zhangsan", while "Zha"
            // does not, because the query itself is not lowercased.
            val matchesName = showName?.contains(query) == true
            val matchesPinyin =
                Pinyin.toPinyin(showName, "").lowercase().contains(query)
            matchesName || matchesPinyin
        }
        adapter.setList(filteredList)
    }

}
