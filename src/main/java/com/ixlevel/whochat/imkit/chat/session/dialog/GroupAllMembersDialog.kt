/*
 * Shows a full-screen, searchable list of a group's ordinary members (those not listed as admins
 * or operators) and opens a member's detail page when tapped. initView reads the group id, wires
 * the search box and list, then loads members on a background dispatcher, sorts them by pinyin and
 * stores them in allMembers on the main thread. Typing filters allMembers into the adapter, and
 * clearing the box restores it. Dismissing resets both the cache and the search text.
 */
package com.ixlevel.whochat.imkit.chat.session.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.contact.ui.ContactMultiAdapter
import app.res2.ColorRes
import app.res2.WindowStyles
import app.util4.SystemBarsUtils
import app.util4.setThrottledClickListener
import com.github.promeg.pinyinhelper.Pinyin
import com.garbetra.base.model.UserInfo
import com.garbetra.imcore.di.providers.http.data.response.ContactMemberData
import com.ixlevel.whochat.databinding.LayoutCourseRepresentativeAddBinding
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.store.GroupInfoManager
import com.ixlevel.whochat.ui.activity.UserDetailActivity
import app.util4.hideKeyboard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.base.FullScreenBindingDialogFragment

class GroupAllMembersDialog : FullScreenBindingDialogFragment<LayoutCourseRepresentativeAddBinding>(LayoutCourseRepresentativeAddBinding::inflate) {

    /**
     * Set from the "gid" argument in initView; if it is missing, the dialog dismisses itself
     * before loadData runs.
     */
    private lateinit var gid: String
    /**
     * Unfiltered, sorted source list; search results are new lists built from it, so an empty
     * query can show it again unchanged.
     */
    private val allMembers = arrayListOf<ContactMemberData>()
    private val adapter = ContactMultiAdapter()
        .apply { setOnItemClickListener { adapter, view,pos-> onItemClick(adapter, view,pos) } }

    override fun initView() {
        gid = arguments?.getString("gid") ?: return dismiss()

        binding.emptyText.text = "其他学生"
        binding.ivClose.setThrottledClickListener { dismiss() }

        binding.resultList.adapter = adapter

        binding.searchInput.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // An empty box, including the reset done in onDismiss, shows the whole list
                    // and drops focus and keyboard; any other text filters on every keystroke.
                    if (s.isNullOrEmpty()) {
                        adapter.setList(allMembers)
                        clearFocus()
                        hideKeyboard()
                    } else {
                        filterMembers(s.toString())
                    }
                }
            })
            setOnEditorActionListener { v, actionId, event -> handleSearchAction(v, actionId, event) }
        }

        loadData()
    }

    /**
     * Always returns true, so every editor action is consumed; only the search action with
     * non-empty text filters, repeating what the text watcher already did.
     */
    private fun handleSearchAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val query = v?.text?.toString()
            if (!query.isNullOrEmpty()) {
                filterMembers(query)
            }
        }
        return true
    }

    private fun loadData() {
        // Group data is read and sorted off the main thread; only the hand-off to allMembers and
        // the adapter runs on Main.
        lifecycleScope.launch(Dispatchers.Default) {
            val manager = GroupInfoManager.instance
            val groupInfo = manager.loadGroupList(gid)
            // Members whose uid appears in admins or operators are dropped; a null group yields an
            // empty list.
            val members = groupInfo?.userList
                ?.filter {  member ->
                    groupInfo?.admins?.contains(member.uid) != true &&
                            groupInfo?.operators?.contains(member.uid) != true

                }?.sortedWith(PinyinNameComparator())
                ?.orEmpty() ?: emptyList()


            withContext(Dispatchers.Main) {
                allMembers += members
                adapter.setList(allMembers)
            }
        }
    }

    /**
     * Matches when the display name contains the query as typed, or its pinyin (joined without
     * separators, then lowercased) does; e.g. pinyin "zhangsan" matches query "zhang".
     */
    private fun filterMembers(query: String) {
        val filtered = allMembers.filter {
            val name = it.showName
            val pinyin = Pinyin.toPinyin(name, "")
            name.contains(query) || pinyin.lowercase().contains(query)
        }

        adapter.setList(filtered)
    }

    /**
     * Items that are not UserInfo, or a position outside the data, are ignored.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
        (adapter.data.getOrNull(pos) as? UserInfo)?.let { user ->
            UserDetailActivity.launch(
                view.context,
                IMConfig.getInstance().chatConfig.spaceId,
                user.uid
            )
        }
    }

    override fun setupViews() {

    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            SystemBarsUtils.applyBarColors(window, false, resources.getColor(ColorRes.statusBarBackground), null)

            // Attributes are assigned back so the window applies the new animation style.
            val lp = window.attributes.apply {
                windowAnimations = WindowStyles.dialogAnimation
            }
            window.attributes = lp
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Cleared first, so the setText below triggers afterTextChanged with empty text and the
        // watcher sets an empty list.
        allMembers.clear()
        adapter.setList(null)
        binding.searchInput.setText("") // 清空搜索框
        binding.searchInput.clearFocus()
    }
}
