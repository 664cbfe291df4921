/*
 * Shows a group's operators in a full-screen dialog so that some of them can be marked and removed
 * as course representatives. Setup reads the group id from the arguments, then loads the group and
 * the user info of each operator into selectedUsers, the master list behind the searchable list.
 * Tapping a row toggles its mark and adds or removes its user data in the bottom strip, while
 * tapping a strip item clears the mark in both lists. The bottom button sends the strip's uids to
 * the view model and is enabled when the strip holds items. Dismissal clears all lists and the
 * search box.
 */
package com.ixlevel.whochat.imkit.chat.session.dialog

import util.DensityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.DialogInterface
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import ui.base.FullScreenBindingDialogFragment
import com.github.promeg.pinyinhelper.Pinyin
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.data.network.dto.RemoveCourseRepresentative
import com.ixlevel.whochat.databinding.LayoutCourseRepresentativeRemoveBinding
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.ui.fragment.session.ConversationCourseViewModel
import com.ixlevel.whochat.ui.view.toast.OcegToast
import app.contact.ui.ContactMultiAdapter
import app.util4.setThrottledClickListener
import kotlinx.coroutines.launch
import app.chat.model.UiContact
import org.koin.android.ext.android.inject
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.res2.DrawableIds
import app.adapter.SelectMultiAdapter

class CourseRepresentativeRemoveDialog : FullScreenBindingDialogFragment<LayoutCourseRepresentativeRemoveBinding>(LayoutCourseRepresentativeRemoveBinding::inflate), OnItemClickListener {

    /**
     * Set from the "gid" argument in setupListeners before loadData or the remove call reads it.
     */
    private lateinit var gid: String
    private val viewModel: ConversationCourseViewModel by inject()
    /**
     * Master list of loaded operators; filtered lists shown during a search hold the same
     * UiContact objects, so marks made while searching remain after the search is cleared.
     */
    private val selectedUsers = arrayListOf<UiContact>()
    /**
     * Searchable operator list shown in binding.list; this dialog handles its row clicks in
     * onItemClick.
     */
    private val selectedAdapter by lazy { ContactMultiAdapter() }
    /**
     * Bottom strip holding the raw user data (UiContact.data) of marked rows, not the UiContact
     * wrappers.
     */
    private val userSelectAdapter by lazy {
        SelectMultiAdapter().apply {
            // Removing a chosen user also clears its mark in the member list
            setOnItemClickListener { adapter, _, pos ->
                val data = adapter.data.getOrNull(pos)
                if (data != null) {
                    adapter.removeAt(pos)
                    selectedUsers.firstOrNull { it.data == data }?.isSelect = false
                    // The remove button follows whether any user is still picked.
                    setBottomButtonEnabled(adapter.data.isNotEmpty())
                    val selectedPos = selectedAdapter.data.indexOfLast {
                        it is UiContact && it.data == data
                    }
                    // An entry still shown in selectedAdapter, matched by equal data, also loses
                    // its mark and is redrawn.
                    if (selectedPos >= 0) {
                        val originData = selectedAdapter.data[selectedPos]
                        if (originData is UiContact) {
                            originData.isSelect = false
                        }
                        selectedAdapter.notifyItemChanged(selectedPos, "payload_notify_select")
                    }
                }
            }
        }
    }

    override fun setupViews() {

    }

    override fun setupListeners() {
        // Without a gid the dialog closes before any list is wired or data is loaded.
        gid = arguments?.getString("gid") ?: run {
            dismiss()
            return
        }
        binding.countText.text = "移除课代表"
        binding.ivClose.setThrottledClickListener {
            dismiss()
        }
        binding.list.adapter = selectedAdapter
        selectedAdapter.setOnItemClickListener(this)
        initSearch()
        initRecyclerView()
        // Runs after both adapters are attached, so results land in a ready list.
        loadData()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Resetting here lets the same fragment reopen empty; setupListeners loads the data again.
        selectedUsers.clear()
        selectedAdapter.setList(null)
        userSelectAdapter.setList(null)
        binding.searchInput.setText("")
        binding.searchInput.clearFocus()
    }

    private fun loadData() {
        lifecycleScope.launch {
            // If the group cannot be loaded, the list is left as it is.
            val group = GroupInfoManager.instance.loadGroupInfo(gid) ?: return@launch
            val uids = group.operators
            if (uids == null) {
                selectedUsers.addAll(arrayListOf())
                selectedAdapter.setList(selectedUsers)
                return@launch
            }
            val teamMembers = arrayListOf<UiContact>()
            // Users are loaded one at a time in operator order; a uid whose info comes back null
            // is skipped, so the list can be shorter than operators.
            uids.forEach {
                UserInfoManager.instance.loadUserInfo(it)?.let { info ->
                    teamMembers.add(UiContact(info))
                }
            }
            selectedUsers.addAll(teamMembers)
            selectedAdapter.setList(selectedUsers)
        }
    }

    private fun initRecyclerView() {
        binding.emptyState.rvBottomSelect.apply {
            adapter = userSelectAdapter
            if (itemDecorationCount > 0) {
                for (i in 0 until itemDecorationCount) {
                    removeItemDecorationAt(i)
                }
            }
            addItemDecoration(ItemSpaceDecoration())
        }
        binding.emptyState.tvBottomSelectNext.text = "移除"
        // Starts disabled because nothing is marked yet.
        setBottomButtonEnabled(false)
        binding.emptyState.tvBottomSelectNext.setThrottledClickListener {
            // Only UserInfo items with a non-null uid are sent; if none remain, the tap does
            // nothing.
            val uidList = userSelectAdapter.data.filterIsInstance<UserInfo>().mapNotNull { it.uid }
            if (uidList.isNullOrEmpty()) {
                return@setThrottledClickListener
            }
            lifecycleScope.launch {
                // On success a toast is shown and the dialog dismissed, which resets its state
                // through onDismiss; on error the message is shown and the dialog stays open with
                // the same picks.
                viewModel.removeCourseRepresentative(
                    RemoveCourseRepresentative(gid, uidList),
                    onSuccess = {
                        OcegToast.showMessageAlt("移除成功")
                        dismiss()
                    },
                    onError = { OcegToast.showMessage(it) },
                )
            }
        }
    }

    private fun setBottomButtonEnabled(enable: Boolean) {
        with(binding.emptyState.tvBottomSelectNext) {
            isEnabled = enable
            setBackgroundResource(
                if (enable) DrawableIds.bgButtonEnabled else DrawableIds.bgButtonDisabled,
            )
        }
    }

    private fun initSearch() {
        binding.searchInput.apply {
            addTextChangedListener(object: TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

                override fun afterTextChanged(s: Editable?) {
                    // An emptied box restores the full master list, keeping each entry's mark.
                    if (s.isNullOrEmpty()) {
                        selectedAdapter.setList(selectedUsers)
                    } else {
                        filterUsers(s.toString())
                    }
                }
            })
            // Filters only on the search action with non-empty text, and returns true so every
            // editor action is consumed.
            setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val str = v.text?.toString()
                    if (!str.isNullOrEmpty()) {
                        filterUsers(str)
                    }
                }
                true
            }
        }
    }

    private fun filterUsers(query: String) {
        val filteredList = selectedUsers.filter {
            // Requires each entry's data to be a UserInfo, as loadData builds them.
            val user = it.data as UserInfo
            val name = user.showName
            // Pinyin is joined with no separator and lowercased, so the query "zhang" matches a
            // name whose pinyin is "ZHANGSAN"; the query itself is not lowercased, so "ZHANG"
            // matches only through the name.
            val pinyin = Pinyin.toPinyin(name, "").lowercase()
            name.contains(query) || pinyin.contains(query)
        }
        selectedAdapter.setList(filteredList)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        val item = adapter.data.getOrNull(pos) as? UiContact ?: return
        // The payload lets the adapter redraw just the mark instead of the whole row.
        item.isSelect = !item.isSelect
        adapter.notifyItemChanged(pos, "payload_notify_select")
        if (item.isSelect) {
            // The strip receives the wrapped data, which is what its click handler and the remove
            // button read.
            userSelectAdapter.addData(item.data)
        } else {
            userSelectAdapter.remove(item.data)
        }
        setBottomButtonEnabled(userSelectAdapter.data.isNotEmpty())
        // Keeps the master entry in step when it is a different object carrying equal data.
        selectedUsers.firstOrNull { it.data == item.data }?.let {
            if (it.isSelect != item.isSelect) {
                it.isSelect = item.isSelect
            }
        }
    }

    class ItemSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            // Every item except the first gets an 8dp left gap, so space appears only between
            // items.
            val pos = parent.getChildAdapterPosition(view)
            if (pos != 0) {
                outRect.left = DensityUtils.dp2px(view.context, 8)
            } else {
                outRect.left = 0
            }
        }
    }
}
