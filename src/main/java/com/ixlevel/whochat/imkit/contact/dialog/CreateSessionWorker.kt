/*
 * Drives the contact picker dialog when creating a group chat, filling the shared
 * ContractSelectViewModel from intent extras the same way the add-member flow does. The confirm
 * button unlocks once two contacts are selected. On confirm, the member list is built from the
 * current user, the selections and the preset defaults. A name is made from the first members'
 * display names, and IMCenter creates the group. On success the new chat is opened through
 * UserChatActivity after this activity finishes.
 */
package com.ixlevel.whochat.imkit.contact.dialog

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.contact.ContactWorker
import app.databinding.ToolbarFragmentBinding
import app.res2.DrawableIds
import app.socket.SocketLog
import com.lxj.xpopup.XPopup
import com.ixlevel.whochat.data.network.dto.CreateGroupParam
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.IMConfig
import com.ixlevel.whochat.imkit.chat.UserChatActivity
import com.ixlevel.whochat.imkit.contact.ContractsDialogActivity
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch

class CreateSessionWorker(
    private val activity: ContractsDialogActivity,
    private val binding: ToolbarFragmentBinding,
    private val selectViewModel: ContractSelectViewModel
) : ContactWorker {

    init {
        val defaultSelects = activity.intent.getStringArrayListExtra("defaultSelectIds")
        if (defaultSelects != null) {
            selectViewModel.apply {
                defaultUserIds.addAll(defaultSelects)
            }
        }
        // These ids are marked selected and are also replayed as select events once their user
        // info loads. Ids whose user info loads as null get no event.
        val existSelectIds = activity.intent.getStringArrayListExtra("selectIds")

        if (existSelectIds != null) {
            selectViewModel.apply {
                selectedIds.addAll(existSelectIds)
                viewModelScope.launch {
                    existSelectIds.forEach {
                        val userInfo = UserInfoManager.instance.loadUserInfo(it) ?: return@forEach
                        emitSelectEvent(true, userInfo)
                    }
                }
            }
        }
        binding.toolBar.apply {
            setNavigationImageResource(DrawableIds.navBack)
            setTitle("创建群聊")
            hideDivider()
            // As in the add-member flow, this logs the navigation state and then closes the
            // activity.
            setNavigationOnClickListener {
                val fragments = this@CreateSessionWorker.binding.fragmentContainer.getFragment<androidx.fragment.app.Fragment>().childFragmentManager.fragments
                SocketLog.logDebug("zzz  size: "+fragments.size)

                fragments.forEach {
                    SocketLog.logDebug("zzz  fragment: "+it)
                }

                val nn = this@CreateSessionWorker.binding.fragmentContainer.getFragment<androidx.fragment.app.Fragment>().findNavController()
                val entry = nn.previousBackStackEntry
                SocketLog.logDebug("zzz  previousBackStackEntry: "+entry)

                activity.finish()

            }
        }
        binding.titleText.text = "创建"
        setConfirmEnabled(false)
    }

    private fun setConfirmEnabled(enabled: Boolean) {
        binding.titleText.isEnabled = enabled
        val bgId = if (enabled) DrawableIds.confirmEnabledBg else DrawableIds.confirmDisabledBg
        binding.titleText.setBackgroundResource(bgId)
    }

    override fun onSelectCountChanged(count: Int) {
        // A count of 1 keeps the button disabled; 2 or more enables it.
        if (count < 2) {
            setConfirmEnabled(false)
        } else {
            setConfirmEnabled(true)
        }
    }

    override fun onConfirmClick() {
        activity.lifecycleScope.launch {
            val loadDialog = XPopup.Builder(activity).asLoading("创建群组")
            loadDialog.show()
            val members = selectViewModel.selectedIds.toMutableList()
            // The current user always leads the member list
            if (!members.contains(UserInfo.uid)) {
                // The uid is inserted at the front only when it is absent. If the user is already
                // selected, it keeps its selected position.
                members.add(0, UserInfo.uid)
            }
            // Defaults are appended after the selections and duplicates are skipped. For example,
            // uid a, selected [b, c] and defaults [c, d] give [a, b, c, d].
            selectViewModel.defaultUserIds.forEach {
                if (!members.contains(it)) {
                    members.add(it)
                }
            }
            val imCenter = IMCenter.getInstance()
            // The space id comes from the chat config. The current user is passed again as the
            // last argument, alongside the built member list and the generated name.
            val param = CreateGroupParam(
                members,
                IMConfig.getInstance().chatConfig.spaceId,
                generateGroupName(members),
                UserInfo.uid
            )
            val result = imCenter.createGroup(param)
            // A null result is the failure case. The dialog is still dismissed and the activity
            // finished below.
            if (result == null) {
                OcegToast.showToast(message = "创建失败")
            }
            loadDialog.dismiss()
            activity.finish()
            // Runs only on success, passing the returned result to launchBySid with the finishing
            // activity as the starting context.
            result?.apply {
                UserChatActivity.launchBySid(activity, this, true)
            }
        }
    }

    // Joins the names of the first few members, marking the rest with "等"
    private suspend fun generateGroupName(mutableList: MutableList<String>): String {
        // With five members [a, b, c, d, e], only a to d are named, giving "A、B、C、D等的群聊". Three
        // members give "A、B、C的群聊" with no "等".
        val maxCount = 4
        val names = mutableList.take(maxCount)
        val nameBuilder = StringBuilder()
        names.forEachIndexed { index, s ->
            if (index != 0) {
                nameBuilder.append("、")
            }
            // Each name is loaded in turn, suspending for each lookup. A user that loads as null
            // falls back to the raw id.
            val userInfo = UserInfoManager.instance.loadUserInfo(s)
            nameBuilder.append(userInfo?.name ?: s)
        }
        if (mutableList.size > maxCount) {
            nameBuilder.append("等")
        }
        nameBuilder.append("的群聊")
        return nameBuilder.toString()
    }

}
