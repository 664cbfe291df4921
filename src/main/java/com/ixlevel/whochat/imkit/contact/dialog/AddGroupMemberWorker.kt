/*
 * Drives the contact picker dialog when adding members to an existing group. The init block fills
 * the shared ContractSelectViewModel from intent extras, sets up the toolbar and starts the
 * confirm button disabled. The host then reports selection counts through onSelectCountChanged and
 * taps through onConfirmClick. Confirming sends the selected ids to IMCenter for the group id
 * carried in the intent extras. The activity then closes whether or not the call succeeded.
 */
package com.ixlevel.whochat.imkit.contact.dialog

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.contact.ContactWorker
import app.databinding.ToolbarFragmentBinding
import com.ixlevel.whochat.imkit.contact.getGid
import app.res2.DrawableIds
import app.socket.SocketLog
import com.lxj.xpopup.XPopup
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.contact.ContractsDialogActivity
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch

class AddGroupMemberWorker(
    private val activity: ContractsDialogActivity,
    private val binding: ToolbarFragmentBinding,
    private val selectViewModel: ContractSelectViewModel
) : ContactWorker {

    init {
        // Preset ids go only into defaultUserIds here, and onConfirmClick sends selectedIds alone,
        // so presets are never part of the add request.
        val defaultSelects = activity.intent.getStringArrayListExtra("defaultSelectIds")
        if (defaultSelects != null) {
            selectViewModel.apply {
                defaultUserIds.addAll(defaultSelects)
            }
        }
        val existSelectIds = activity.intent.getStringArrayListExtra("selectIds")
        if (existSelectIds != null) {
            selectViewModel.apply {
                selectedIds.addAll(existSelectIds)
                // The lookups run in the view model's scope after init returns. An id whose user
                // info loads as null stays selected but emits no select event.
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
            setTitle("添加群成员")
            hideDivider()
            setNavigationOnClickListener {
                 // The handler logs the nav host's child fragments and its previous back stack
                 // entry. It then finishes the whole activity instead of popping the navigation
                 // stack.
                 val fragments = this@AddGroupMemberWorker.binding.fragmentContainer.getFragment<androidx.fragment.app.Fragment>().childFragmentManager.fragments
                 SocketLog.logDebug("zzz  size: "+fragments.size)

                 fragments.forEach {
                     SocketLog.logDebug("zzz  fragment: "+it)
                 }

                 val nn = this@AddGroupMemberWorker.binding.fragmentContainer.getFragment<androidx.fragment.app.Fragment>().findNavController()
                 val entry = nn.previousBackStackEntry
                 SocketLog.logDebug("zzz  previousBackStackEntry: "+entry)

                activity.finish()

            }
        }
        binding.titleText.text = "确定"
        setConfirmEnabled(false)
    }

    private fun setConfirmEnabled(enabled: Boolean) {
        binding.titleText.isEnabled = enabled
        val bgId = if (enabled) DrawableIds.confirmEnabledBg else DrawableIds.confirmDisabledBg
        binding.titleText.setBackgroundResource(bgId)
    }

    override fun onSelectCountChanged(count: Int) {
        // One selection is enough here: a count of 0 disables the button, and 1 or more enables
        // it.
        if (count < 1) {
            setConfirmEnabled(false)
        } else {
            setConfirmEnabled(true)
        }
    }

    override fun onConfirmClick() {
        activity.lifecycleScope.launch {
            // Without a group id the coroutine returns before the loading dialog is shown, so the
            // activity stays open.
            val sid = activity.intent.extras.getGid() ?: return@launch
            val loadDialog = XPopup.Builder(activity).asLoading("添加群成员")
            loadDialog.show()
            // Copies the ids so the request list is fixed at the moment of the tap.
            val members = selectViewModel.selectedIds.toMutableList()
            val result = IMCenter.getInstance().addGroupMembers(sid, members)
            if (!result) {
                OcegToast.showToast(message = "添加失败")
            }
            loadDialog.dismiss()
            activity.finish()
        }
    }

}
