/*
 * Shows a Compose screen for picking invitees and starts a quick meeting with the chosen ids.
 * initView connects the two activity-scoped view models. It adds the current user to the default
 * selection and sets the selection cap from a meeting count fetched in a coroutine. Submitting
 * calls startMeeting, which brackets its work with true and false emissions on loadingState.
 * initObserver collects these to show or dismiss one reused loading popup. When a meeting id comes
 * back, the host activity finishes and QuickMeetingActivity opens.
 */
package com.ixlevel.whochat.rtcroom.ui

import android.content.Intent
import androidx.compose.material.Surface
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.accompanist.insets.imePadding
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.lxj.xpopup.impl.LoadingPopupView
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.ui.inivite.RoomInviteMainScreen
import com.ixlevel.whochat.compose.vm.RtcRoomInviteViewModel
import com.ixlevel.whochat.databinding.FragmentRtcInviteMainBinding
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.rtcroom.MeetingEngineManager
import com.ixlevel.whochat.rtcroom.QuickMeetingActivity
import com.ixlevel.whochat.store.UserInfo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import com.lxj.xpopup.XPopup
import ui.base.BindingFragment

class QuickSelectFragment(private val onDismiss: () -> Unit = {}) :
    BindingFragment<FragmentRtcInviteMainBinding>(FragmentRtcInviteMainBinding::inflate) {

    // Both view models are scoped to the host activity, so selection state is shared with other
    // fragments in that activity.
    private val inviteViewModel: RtcRoomInviteViewModel by activityViewModels()
    private val contractViewModel: ContractSelectViewModel by activityViewModels()
    var loadingPopup: LoadingPopupView? = null
    private val userId = UserInfo.uid

    // Emits true while a meeting is being started, driving the loading popup
    private val loadingState = MutableSharedFlow<Boolean>()
    // Read from the "isInviteMember" argument and used only to choose the bottom action label.
    private var inviteMember = false

    override fun initView() {
        inviteMember = arguments?.getBoolean("isInviteMember", false) ?: false
        contractViewModel.apply {
            // The check stops the user id from being added twice if initView runs again against
            // the same activity-scoped list.
            if (!defaultUserIds.contains(userId)) {
                defaultUserIds.add(userId)
            }
        }

        inviteViewModel.apply {
            // An already assigned selectViewModel is kept, and contractViewModel fills it only
            // when it is null.
            selectViewModel = selectViewModel ?: contractViewModel
            sid = arguments?.getString("sid") ?: ""
            uiState.value.title.value = "邀请参会人"
        }

        // The count arrives asynchronously, so maxCount keeps its earlier value until the fetch
        // returns. A missing meetingId is sent as an empty string.
        lifecycleScope.launch {
            val meetingId = arguments?.getString("meetingId")
            val total = inviteViewModel.fetchMeetingNum(meetingId ?: "")
            contractViewModel.maxCount = total
        }
        inviteViewModel.refreshItemStates()

        binding.composeView.apply {
            setContent {
                ComposeApplicationTheme {
                    val systemUiController = rememberSystemUiController()
                    // SideEffect runs after each successful composition, so the white status bar
                    // with dark icons is reapplied on recomposition.
                    SideEffect {
                        systemUiController.setStatusBarColor(
                            color = Color.White,
                            darkIcons = true,
                        )
                    }
                    Surface(modifier = Modifier.imePadding()) {
                        RoomInviteMainScreen(
                            bottomActionHint = if (inviteMember) "一键呼叫" else "开始会议",
                            viewModel = inviteViewModel,
                            onBack = {
                                contractViewModel.clearSelection()
                                inviteViewModel.refreshItemStates()
                                requireActivity().finish()
                            },
                            onSubmit = {
                                startMeeting(it)
                            },
                            enableSelect = true
                        )
                    }
                }
            }
        }
    }

    private fun startMeeting(list: List<String>) {
        lifecycleScope.launch {
            // MutableSharedFlow() has no replay or buffer, so emit suspends until the active
            // collectors receive the value. With no collector the value is dropped.
            loadingState.emit(true)
            val sid = arguments?.getString("sid") ?: ""
            val uid = UserInfo.uid
            val name = IMCenter.getInstance().userInfoManager.loadUserInfo(UserInfo.uid)?.showName ?: ""
            val meetingName = "${name}发起的会议"
            val meetingId =
                MeetingEngineManager.instance.startQuickMeeting(uid, sid, meetingName, list) {}
            // A null or empty id leaves the user on this screen, and only the loading popup is
            // hidden.
            if (!meetingId.isNullOrEmpty()) {
                requireActivity().finish()
                val intent =
                    Intent(requireContext(), QuickMeetingActivity::class.java)
                arguments?.let { intent.putExtras(it) }
                // This comes after putExtras, so it overrides any "meetingId" copied from the
                // fragment arguments with the newly returned id.
                intent.putExtra("meetingId", meetingId)
                startActivity(intent)
            }
            // Reached on both success and failure, so the popup is always asked to dismiss.
            loadingState.emit(false)
        }
    }

    override fun initObserver() {
        lifecycleScope.launch {
            loadingState.collect {
                if (it) {
                    // When isShow reports true, show() is not called again for a repeated true emission.
                    if (loadingPopup?.isShow == true) return@collect
                    // The popup is built lazily on the first true emission and reused for later
                    // ones.
                    if (loadingPopup == null) {
                        loadingPopup = XPopup.Builder(requireContext()).asLoading()
                    }
                    loadingPopup?.show()
                } else {
                    loadingPopup?.dismiss()
                }
            }
        }
    }

}
