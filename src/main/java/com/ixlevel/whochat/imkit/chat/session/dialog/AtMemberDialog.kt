/*
 * Shows a picker of a group's members for a mention and passes the chosen users to listener before
 * dismissing. initGroupSession loads the members and sorts them by initial into selectedMembers,
 * the full roster that the list and search draw from. selectedMembersFlow holds the picked users,
 * and initData's collector turns it into the horizontal strip, the title count and the confirm
 * state. In single-select mode an "everyone" row sits at the top and one tap submits. The toolbar
 * toggle switches to multi-select, where taps toggle rows and the confirm label submits. groupId
 * must be set before initView runs, because the setup reads it there.
 */
package com.ixlevel.whochat.imkit.chat.session.dialog

import android.content.DialogInterface
import app.extensions.hideKeyboard
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.data.network.response.ContactMemberData
import com.ixlevel.whochat.data.network.response.ContactMemberData.Companion.trans2UserInfo
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.chat.messagelist.pop.BaseWindowDialog
import com.ixlevel.whochat.imlib.util.clickFlow
import com.ixlevel.whochat.imlib.util.onItemChildClickFlow
import com.ixlevel.whochat.imlib.util.throttleFirst
import app.contact.ui.ContactMemberAdapter
import app.contact2.UiContact
import app.databinding.LoadingStatusBinding
import app.databinding.SearchPanelBinding2
import app.res2.ColorRes
import app.res2.LayoutIds
import com.github.promeg.pinyinhelper.Pinyin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import members.GroupMemberAdapter

class AtMemberDialog : BaseWindowDialog() {

    private lateinit var binding: SearchPanelBinding2

    private lateinit var statusBinding: LoadingStatusBinding

    // 0: single select, 1: multi select
    private var selectMode: Int = 0

    /**
     * Invoked once per submission by executeAtMembers, which then dismisses the dialog.
     */
    var listener: ((List<UserInfo>) -> Unit)? = null

    /**
     * Read during initView and becomes the everyone row's uid. executeAtMembers does nothing while
     * it is null, and onDestroy clears it.
     */
    var groupId: String? = null

    // "everyone" entry shown at the top of the list in single select mode
    private var currentContact: UiContact? = null

    /**
     * Despite its name, this holds every loaded member, sorted, plus the everyone row at index 0
     * in single-select mode. The list falls back to it whenever the search text is empty.
     */
    private var selectedMembers: ArrayList<UiContact> = arrayListOf()

    /**
     * Multi-select updates replace the list with a copy, so the StateFlow sees a new, unequal
     * value and emits to initData's collector.
     */
    private val selectedMembersFlow: MutableStateFlow<ArrayList<UserInfo>> =
        MutableStateFlow(arrayListOf())

    private val memberAdapter: GroupMemberAdapter = GroupMemberAdapter()

    private val searchAdapter: ContactMemberAdapter = ContactMemberAdapter()

    override fun getLayoutId(): Int = LayoutIds.dialog_at_member

    override fun initView(innerView: View) {
        binding = SearchPanelBinding2.bind(innerView)

        toolbar.setTitle("选择成员")
        selectMode = 0

        toolbar.addTextItem("多选", { view ->
            (view as TextView).setTextColor(resources.getColor(ColorRes.toolbar_action_text))
        }, { view ->
            val textView = view as TextView
            // Entering multi-select shows the confirm panel and makes every row selectable.
            // Leaving it reverses both and clears the picks.
            if (selectMode == 0) {
                selectMode = 1
                textView.text = "取消"
                binding.searchPanelLayout.visibility = View.VISIBLE
                searchAdapter.data.forEach { it.enableSelect = true }
                // Multi-select lists only real members. addCurrentContact puts the everyone row
                // back when multi-select is cancelled.
                removeCurrentContact()
            } else {
                selectMode = 0
                textView.text = "多选"
                // Emptying the picks also clears the strip and disables confirm through the
                // collector in initData.
                selectedMembersFlow.tryEmit(arrayListOf())
                binding.searchPanelLayout.visibility = View.GONE
                searchAdapter.data.forEach {
                    it.isSelect = false
                    it.enableSelect = false
                }
                addCurrentContact()
            }
            searchAdapter.notifyDataSetChanged()
        })
        binding.searchOnLabel.text = "确定"

        binding.searchPanelLayout.visibility = View.GONE

        setupSearchListener()

        binding.sectionSecondary.adapter = memberAdapter
        binding.sectionSecondary.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        statusBinding = LoadingStatusBinding.inflate(layoutInflater, null, false).apply {
            progressBar.visibility = View.GONE
            detailText.visibility = View.GONE
            messageText.visibility = View.VISIBLE
            contentLayout.visibility = View.VISIBLE
        }
        searchAdapter.setEmptyView(statusBinding.root)
        searchAdapter.ownUid = groupId
        binding.sectionPrimary.adapter = searchAdapter
        binding.sectionPrimary.layoutManager = LinearLayoutManager(requireContext())
        // With no change animation, notifyItemChanged flips a row's check state without a fade.
        binding.sectionPrimary.itemAnimator?.changeDuration = 0
        searchAdapter.onItemChildClickFlow { adapter, view, position ->
            if (view.id == com.ixlevel.whochat.R.id.llContactRoot) {
                // A stale or out-of-range position, or a row that is not a UiContact, is ignored.
                val item = adapter.data.getOrNull(position) as? UiContact ?: return@onItemChildClickFlow
                if (selectMode == 0) {
                    // In single-select mode a tap both picks and submits. The everyone row arrives
                    // here as a user whose uid is groupId.
                    selectedMembersFlow.value.add(item.user.trans2UserInfo())
                    executeAtMembers()
                } else {
                    item.isSelect = !item.isSelect
                    if (item.isSelect) {
                        // Guards against adding the same uid twice if the row state and the flow
                        // ever disagree.
                        if (selectedMembersFlow.value.none { it.uid == item.user.uid }) {
                            selectedMembersFlow.update { value ->
                                val list = ArrayList(value)
                                list.add(item.user.trans2UserInfo())
                                list
                            }
                        }
                    } else {
                        if (selectedMembersFlow.value.any { it.uid == item.user.uid }) {
                            selectedMembersFlow.update { value ->
                                val list = ArrayList(value)
                                // ArrayList.remove matches by UserInfo equality, so this depends
                                // on trans2UserInfo yielding an equal object for the same member.
                                list.remove(item.user.trans2UserInfo())
                                list
                            }
                        }
                    }
                    // Rebinds only this row, with a payload, instead of refreshing the whole list.
                    adapter.notifyItemChanged(position, "notify")
                }
            }
        }.launchIn(lifecycleScope)

        // Confirm submits whatever selectedMembersFlow holds. initData keeps the label disabled
        // while that is empty.
        binding.searchOnLabel.clickFlow()
            .throttleFirst(500)
            .onEach {
                executeAtMembers()
            }
            .launchIn(lifecycleScope)

        initGroupSession()
        initData()
    }

    /**
     * Removes the everyone row from both the roster and the displayed data. If currentContact is
     * not loaded yet, it only refreshes.
     */
    private fun removeCurrentContact() {
        currentContact?.let {
            if (selectedMembers.contains(it)) {
                selectedMembers.remove(it)
            }
            searchAdapter.data.remove(it)
        }
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * Resets the row to a plain, unselectable entry and puts it back at the top of the roster.
     */
    private fun addCurrentContact() {
        currentContact?.let {
            it.isSelect = false
            it.showSelectBox = false
            it.enableSelect = false
            if (!selectedMembers.contains(it)) {
                selectedMembers.add(0, it)
            }
            // Shown again only when no search is active, so filtered results never gain the
            // everyone row.
            if (binding.searchText.text.isNullOrEmpty() && !searchAdapter.data.contains(it)) searchAdapter.data.add(0, it)
        }
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * Without a group id nothing loads and the list stays empty.
     */
    fun initGroupSession() {
        if (groupId.isNullOrEmpty()) return
        selectedMembers.clear()
        lifecycleScope.launch {
            // Stops silently if either the group info or its id list is unavailable.
            val groupInfo = IMCenter.getInstance().groupInfoManager.loadGroupInfo(groupId!!) ?: return@launch
            val uids = groupInfo.idList ?: return@launch
            val members = uids.mapNotNull { uid ->
                val userInfo = IMCenter.getInstance().userInfoManager.loadUserInfo(uid) ?: return@mapNotNull null
                UiContact(
                    ContactMemberData(
                        userInfo.uid,
                        userInfo.avatarBucketName,
                        userInfo.email,
                        userInfo.avatarObjectKey,
                        userInfo.name,
                        userInfo.phone,
                        null,
                        null,
                        null,
                        null,
                        null
                    ),
                    true,
                    selectMode == 1,
                    false
                )
            }
            // The count covers only members whose user info loaded. For example, 5 uids with 1
            // failing gives "所有人 (4)".
            currentContact = UiContact(
                ContactMemberData(
                    uid = groupId!!,
                    null,
                    null,
                    null,
                    name = "所有人 (${members.size})",
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                ),
                false,
                false,
                false
            )
            // Sorted by initial, then by full name. Members with an empty or null name get "" as
            // their initial and sort first.
            selectedMembers.addAll(members.sortedWith(compareBy({ getInitial(it) }, { it.user.name })))
            // In multi-select mode the everyone row is left out until that mode is cancelled.
            if (selectMode == 0) {
                addCurrentContact()
            }
            searchAdapter.setDiffNewData(selectedMembers)
        }
    }

    /**
     * Han characters map to the first letter of their pinyin, so "张三" gives "Z". Any other first
     * character is uppercased, so "alice" gives "A".
     */
    private fun getInitial(contact: UiContact): String {
        val name = contact.user.name?.takeIf { it.isNotEmpty() } ?: return ""
        val firstChar = name.first()
        return if (Character.UnicodeScript.of(firstChar.code) == Character.UnicodeScript.HAN) Pinyin.toPinyin(firstChar.toString(), "").take(1).uppercase() else firstChar.toString().uppercase()
    }

    /**
     * panelLayout doubles as a clear-search control and is visible only while a keyword is
     * entered.
     */
    fun setupSearchListener() {
        binding.panelLayout.visibility = View.GONE
        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val keyword = binding.searchText.text?.toString()
                // An empty keyword restores the full roster, including the everyone row if it is
                // present.
                if (keyword.isNullOrEmpty()) {
                    binding.panelLayout.visibility = View.GONE
                    searchAdapter.setDiffNewData(selectedMembers.toMutableList())
                } else {
                    binding.panelLayout.visibility = View.VISIBLE
                    searchAdapter.setDiffNewData(searchMembers(keyword).toMutableList())
                }
            }
        })
        // Clearing the text also fires afterTextChanged. This handler restores the roster
        // explicitly and drops focus and the keyboard.
        binding.panelLayout.setOnClickListener {
            binding.searchText.setText("")
            binding.searchText.clearFocus()
            requireContext().hideKeyboard(binding.searchText)
            searchAdapter.setDiffNewData(selectedMembers.toMutableList())
        }
    }

    /**
     * Case-sensitive substring match on the name, with the everyone row always excluded from
     * results.
     */
    private fun searchMembers(keyword: String): List<UiContact> {
        return selectedMembers.filter {
            val matchName = it.user.name?.contains(keyword) ?: false
            return@filter matchName && !isSelfEntry(it.user.name, it.user.uid)
        }
    }

    /**
     * Builds the listener payload from the current picks, then dismisses the dialog.
     */
    private fun executeAtMembers() {
        lifecycleScope.launch {
            if (groupId == null) return@launch
            // Expects at least one pick. Single-select adds one just before calling, and confirm
            // is disabled while the picks are empty.
            val first = selectedMembersFlow.value.first()
            // A lone everyone pick is sent as one UserInfo carrying groupId and the plain "所有人"
            // label, without the member count.
            if (selectedMembersFlow.value.size == 1 && isSelfEntry(first.name, first.uid)) {
                listener?.invoke(mutableListOf(UserInfo(groupId!!, "所有人", null, null, null, null)))
            } else {
                listener?.invoke(selectedMembersFlow.value.map {
                    UserInfo(
                        uid = it.uid,
                        name = it.name,
                        email = it.email,
                        phone = it.phone,
                        avatarBucketName = it.avatarBucketName,
                        avatarObjectKey = it.avatarObjectKey
                    )
                })
            }
            dismiss()
        }
    }

    // true for the "everyone" entry of the current group
    private fun isSelfEntry(name: String?, uid: String?): Boolean {
        return name?.startsWith("所有人") == true && uid == groupId
    }

    /**
     * Collects only while the dialog is at least STARTED. Each new pick list refreshes the strip,
     * the title, for example "已选择(3)", and the confirm state.
     */
    override fun initData() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                selectedMembersFlow.collect { value ->
                    memberAdapter.setDiffNewData(value)
                    binding.titleText.text =
                        "已选择" + (if (value.isEmpty()) ""
                        else "(${value.size})")
                    binding.searchOnLabel.isEnabled = value.isNotEmpty()
                }
            }
        }
    }

    override fun onDestroy() {
        groupId = null
        super.onDestroy()
    }

    /**
     * Resets state so a reused dialog starts empty. selectedMembers is cleared before the text
     * reset, so the afterTextChanged it triggers shows an empty list.
     */
    override fun onDismiss(dialog: DialogInterface) {
        selectedMembersFlow.value = arrayListOf()
        searchAdapter.ownUid = null
        selectedMembers.clear()
        binding.searchText.setText("")
        super.onDismiss(dialog)
    }
}
