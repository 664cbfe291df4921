/*
 * Hosts a full-screen dialog where the user picks meeting participants on a Compose screen, with
 * the selection kept in two activity-scoped view models. initView reads the "sid" and
 * "isInviteMember" arguments, adds the current user to the default ids and links the
 * contact-selection model into the invite model. It then loads the participant limit in the
 * background and sets the Compose content. On submit, members are invited only in invite mode. A
 * loading popup follows whatever Boolean values reach loadingFlow while initObserver collects it.
 */
package com.ixlevel.whochat.rtcroom.ui

import android.view.WindowManager
import androidx.compose.material.Surface
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.insets.imePadding
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.ui.inivite.RoomInviteMainScreen
import com.ixlevel.whochat.compose.vm.RtcRoomInviteViewModel
import com.ixlevel.whochat.databinding.FragmentRtcInviteMainBinding
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.rtcroom.MeetingEngineManager
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ui.base.FullScreenBindingDialogFragment

class InviteMainFragment : FullScreenBindingDialogFragment<FragmentRtcInviteMainBinding>(FragmentRtcInviteMainBinding::inflate) {
    /**
     * Both view models are scoped to the activity, so selection state outlives this dialog and is
     * shared with other fragments of the same activity.
     */
    private val roomInviteViewModel: RtcRoomInviteViewModel by activityViewModels()
    private val contractSelectViewModel: ContractSelectViewModel by activityViewModels()

    private lateinit var gid: String
    /**
     * Read once, when the fragment is constructed.
     */
    private val currentUserId: String = UserInfo.uid
    private var isInviteMember = false
    private var loadingPopup: LoadingPopupView? = null
    /**
     * With no replay, only values emitted while the collector in initObserver is active reach the
     * popup.
     */
    private val loadingFlow = MutableSharedFlow<Boolean>()

    override fun onStart() {
        super.onStart()
        // 设置屏幕常亮
        requireDialog().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
    /**
     * When the arguments or "meetingId" are missing, a toast is shown and the dialog stays open.
     * Otherwise the dialog is dismissed after the call returns, whether the invite succeeded or
     * failed. On success, the invited ids become default ids in the contact-selection model.
     */
    private fun inviteMember(userIds: List<String>) {
        lifecycleScope.launch {
            val arguments = arguments
            if (arguments == null) {
                OcegToast.showToast(message = "邀请成员失败！")
                return@launch
            }
            val meetingId = arguments.getString("meetingId")
            if (meetingId == null) {
                OcegToast.showToast(message = "邀请成员失败！")
                return@launch
            }
            val result = MeetingEngineManager.getInstance().invite2QuickMeeting(meetingId, userIds)
            if (result) {
                contractSelectViewModel.moveAllToDefault(userIds)
            } else {
                OcegToast.showToast(message = "邀请成员失败！")
            }
            // Allowing state loss keeps this from throwing if the coroutine resumes after the
            // fragment's state has been saved.
            dismissAllowingStateLoss()
        }
    }

    override fun initObserver() {

        lifecycleScope.launch {
            loadingFlow.collect { isShow ->
                if (isShow) {
                    // A repeated true is ignored while the popup is visible. A single popup is
                    // built lazily and reused for every later show.
                    if (loadingPopup?.isShow == true) {
                        return@collect
                    }
                    if (loadingPopup === null) {
                        loadingPopup = XPopup.Builder(requireContext())
                            .asLoading()
                    }
                    loadingPopup?.show()
                } else {
                    loadingPopup?.dismiss()
                }
            }
        }
    }

    override fun initView() {

        // Without "sid", the dialog is dismissed and the rest of setup is skipped.
        gid = arguments?.getString("sid") ?: run {
            dismiss()
            return
        }
        isInviteMember = arguments?.getBoolean("isInviteMember", false) ?: false

        // Adds the current user to the default ids once, never twice, across repeated openings.
        if (!contractSelectViewModel.defaultUserIds.contains(currentUserId)) {
            contractSelectViewModel.defaultUserIds.add(currentUserId)
        }

        // An already-linked selection model is kept and not replaced.
        roomInviteViewModel.selectViewModel = roomInviteViewModel.selectViewModel ?: contractSelectViewModel

        roomInviteViewModel.sid = gid
        roomInviteViewModel.uiState.value.title.value = "邀请参会人"

        // A missing "meetingId" is passed as "". The limit is set asynchronously, so the screen
        // may show before maxCount is updated.
        lifecycleScope.launch {
            val meetingId = arguments?.getString("meetingId") ?: ""
            //获取参会人数量
            val num = roomInviteViewModel.fetchMeetingNum(meetingId)
            //设置可选数量的值
            contractSelectViewModel.maxCount = num
        }
        roomInviteViewModel.refreshItemStates()
        binding.composeView.setContent {
            ComposeApplicationTheme {
                val systemUiController = rememberSystemUiController()
                // SideEffect runs after every successful composition and reapplies the white
                // status bar with dark icons.
                SideEffect {
                    systemUiController.setStatusBarColor(
                        color = Color.White,
                        darkIcons = true
                    )
                }
                Surface(
                    modifier = Modifier.imePadding()
                ) {
                    // Back clears the selection and refreshes item states, so the next opening
                    // starts empty. The button label depends on invite mode.
                    RoomInviteMainScreen(
                        bottomActionHint = if (isInviteMember) "一键呼叫" else "开始会议",
                        viewModel = roomInviteViewModel,
                        onBack = {
                            contractSelectViewModel.clearSelection()
                            roomInviteViewModel.refreshItemStates()
                            dismiss()
                        },
                        onSubmit = { userIds ->
                            if (isInviteMember) {
                                // Outside invite mode, submit does nothing in this fragment.
                                inviteMember(userIds)
                            }
                        }
                    )
                }
            }
        }

    }
}
