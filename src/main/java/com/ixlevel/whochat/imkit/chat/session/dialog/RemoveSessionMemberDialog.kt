/*
 * Shows a group's members in a dialog, lets the user toggle members into a selection, filter the
 * list by name, and remove the selected members from the group. initView binds the layout, sets up
 * search, a horizontal strip for selected members and a vertical member list, then starts
 * initGroupSession to load the members. The selectedMembers flow is the shared state: row clicks
 * write it, initData's collector redraws the strip, title and button from it, and
 * executeRemoveMembers reads it. groupId must be set before initView runs; otherwise nothing loads
 * and the list shows its empty view.
 */
package com.ixlevel.whochat.imkit.chat.session.dialog

import android.content.DialogInterface
import app.extensions.hideKeyboard
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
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
import app.databinding.LoadingStatusBinding
import app.databinding.SearchPanelBinding2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import members.GroupMemberAdapter as MemberAdapter
import app.contact2.UiContact
import com.lxj.xpopup.XPopup
import app.res2.LayoutIds
import app.res2.ResourceIds

class RemoveSessionMemberDialog : BaseWindowDialog() {

    var groupId: String? = null
    private lateinit var binding: SearchPanelBinding2
    private lateinit var statusBinding: LoadingStatusBinding

    /**
     * Every update replaces the held list with a new ArrayList, because mutating the held instance
     * in place would not make the StateFlow emit.
     */
    private val selectedMembers = MutableStateFlow(ArrayList<UserInfo>())

    private val memberAdapter = MemberAdapter()
    private val contactMemberAdapter = ContactMemberAdapter()
    /**
     * This is the unfiltered member list and the source for search results and resets. It stays
     * null until initGroupSession finishes.
     */
    private var allMembers: MutableList<UiContact>? = null

    /**
     * Shows a loading popup, sends the selected uids and then closes the popup. The dialog closes
     * only when the call returns true; on false the selection stays as it was. With a null groupId
     * it returns before any popup appears.
     */
    private fun executeRemoveMembers() {
        lifecycleScope.launch {
            val groupId = this@RemoveSessionMemberDialog.groupId ?: return@launch

            val dialog = XPopup.Builder(requireContext())
                .asLoading()

            dialog.show()

            // The remove button is disabled while the selection is empty, so this list normally
            // has at least one uid.
            val selectedUids = selectedMembers.value.map { it.uid }

            val result =
                IMCenter.getInstance().removeGroupMembers(groupId, selectedUids)

            dialog.dismiss()

            // 如果成功，则关闭弹窗
            if (result) dismiss()
        }
    }


    override fun getLayoutId(): Int = LayoutIds.dialog_remove_session_member

    override fun initView(innerView: View) {
        binding = SearchPanelBinding2.bind(innerView)

        toolbar.setTitle("移除群成员")

        binding.searchOnLabel.text = "移除"

        initSearch()

        binding.sectionSecondary.adapter = memberAdapter
        binding.sectionSecondary.layoutManager = LinearLayoutManager(
            requireContext(), LinearLayoutManager.HORIZONTAL, false
        )

        // This view is the member list's empty view. Only its message text and content layout are
        // shown.
        statusBinding = LoadingStatusBinding.inflate(layoutInflater, null, false)
        statusBinding.progressBar.isVisible = false
        statusBinding.detailText.isVisible = false
        statusBinding.messageText.isVisible = true
        statusBinding.contentLayout.isVisible = true

        contactMemberAdapter.setEmptyView(statusBinding.root)

        binding.sectionPrimary.adapter = contactMemberAdapter
        binding.sectionPrimary.layoutManager = LinearLayoutManager(requireContext())
        // Toggling a row calls notifyItemChanged, so a zero change duration redraws the row
        // without a change animation.
        binding.sectionPrimary.itemAnimator?.changeDuration = 0
        contactMemberAdapter
            .onItemChildClickFlow { adapter, view, position ->
                when (view.id) {
                    com.ixlevel.whochat.R.id.llContactRoot -> {
                        val item = adapter.data.getOrNull(position) as? UiContact

                        if (item != null) {
                            // The flag lives on the shared UiContact object. Filtered lists hold
                            // the same objects, so a selection made in search results is still
                            // there after the search is cleared.
                            item.isSelect = !item.isSelect

                            // This check keeps a uid from being added twice and skips removing one
                            // that is not present.
                            val sameData =
                                selectedMembers.value.any { it.uid == item.user.uid }

                            if (item.isSelect) {
                                if (!sameData) {
                                    selectedMembers.update {
                                        ArrayList(it).apply { add(item.user.trans2UserInfo()) }
                                    }
                                }
                            } else {
                                if (sameData) {
                                    selectedMembers.update {
                                        ArrayList(it).apply { remove(item.user.trans2UserInfo()) }
                                    }
                                }
                            }

                            adapter.notifyItemChanged(position)
                        }
                    }
                }
            }
            .launchIn(lifecycleScope)

        binding.searchOnLabel.clickFlow()
            .throttleFirst(500)
            .onEach {
                executeRemoveMembers()
            }.launchIn(lifecycleScope)

        // This runs last, after both adapters are attached, so the loaded members go straight into
        // a configured list.
        initGroupSession()
    }

    private fun initGroupSession() {
        val groupId = groupId
        // A null or empty groupId leaves allMembers null and the list empty.
        if (groupId.isNullOrEmpty()) return
        lifecycleScope.launch {
            val groupInfo =
                IMCenter.getInstance().groupInfoManager.loadGroupInfo(groupId)
                    ?: return@launch
            // The adapter receives the group creator's uid as currentUid.
            contactMemberAdapter.currentUid = groupInfo.createBy
            var creator: UiContact? = null
            // Ids whose user info fails to load are skipped. A null idList leaves members null.
            val members = groupInfo.idList?.mapNotNull {
                val userInfo =
                    IMCenter.getInstance().userInfoManager.loadUserInfo(it)
                        ?: return@mapNotNull null

                val userInfoReal = ContactMemberData(
                    uid = userInfo.uid,
                    bucketName = userInfo.avatarBucketName,
                    email = userInfo.email,
                    fileName = userInfo.avatarObjectKey,
                    name = userInfo.name,
                    phone = userInfo.phone,
                    null,
                    null,
                    null,
                    null,
                    null
                )

                val uiContact = UiContact(
                    userInfoReal,
                    userInfo.uid != com.ixlevel.whochat.store.UserInfo.uid,
                    true,
                    false
                )

                // The group creator is kept aside and listed first
                if (userInfo.uid == groupInfo.createBy) {
                    creator = uiContact
                    return@mapNotNull null
                }

                uiContact
            }?.toMutableList()

            // For example, idList [a, creator, b] becomes [creator, a, b]. If the creator is
            // absent or failed to load, nothing is prepended.
            creator?.let {
                members?.add(0, it)
            }

            allMembers = members

            // The adapter gets a copy, so its changes to the list do not reorder or shrink
            // allMembers.
            contactMemberAdapter.setNewData(members?.toMutableList())
        }
    }

    private fun initSearch() {
        binding.panelLayout.isVisible = false
        binding.searchText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

            // Empty text hides the panel and restores the full list. Any other text shows the
            // panel and the matches.
            override fun afterTextChanged(s: Editable?) {
                val result = binding.searchText.text?.toString()

                if (result.isNullOrEmpty()) {
                    binding.panelLayout.isVisible = false
                    contactMemberAdapter.setNewData(allMembers?.toMutableList())
                } else {
                    binding.panelLayout.isVisible = true
                    contactMemberAdapter.setNewData(filterMembers(result)?.toMutableList())
                }
            }
        })

        // Tapping the panel clears the search, hides the keyboard and shows every member again.
        binding.panelLayout.setOnClickListener {
            binding.searchText.setText("")
            binding.searchText.clearFocus()

            requireContext().hideKeyboard(binding.searchText)
            contactMemberAdapter.setNewData(allMembers?.toMutableList())
        }
    }

    /**
     * Matching is a case-sensitive substring test, and members with a null name never match. For
     * example, "an" matches "Jane" but not "Ann". The result is null until members have loaded.
     */
    private fun filterMembers(name: String): List<UiContact>? {
        return allMembers?.filter {
            it.user.name?.contains(name) == true
        }
    }

    override fun initData() {
        lifecycleScope.launch {
            // Collection runs only while the dialog is at least STARTED. Each restart receives the
            // current value again, so the views are refreshed.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                selectedMembers.collect {
                    memberAdapter.setNewData(it)
                    // An empty selection shows "已选择" alone, and three selected members show
                    // "已选择(3)".
                    binding.titleText.text = "已选择" + if (it.isEmpty()) "" else "(${it.size})"

                    binding.searchOnLabel.isEnabled = it.isNotEmpty()
                }
            }
        }
    }

    override fun onDestroy() {
        // Clearing groupId here means a reused instance loads nothing until a new groupId is set.
        groupId = null
        super.onDestroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The selection is emptied on every dismiss, including the one after a successful removal,
        // so the next showing starts with nothing selected.
        selectedMembers.value = ArrayList()
        super.onDismiss(dialog)
    }
}
