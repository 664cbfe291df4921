/*
 * Shows the member screen for the meeting that is currently running, as a full-screen dialog, and
 * lets the user invite more people to it. initView checks the "meetingId" argument against
 * MeetingEngineManager's active session, keeps that session's model, and then builds the Compose
 * screen. The screen starts fetching the member count in the background. The invite button opens
 * InviteMainFragment as a child dialog. The call callback hands the chosen ids to inviteMember,
 * which closes this dialog when the call finishes.
 */
package com.ixlevel.whochat.rtcroom.ui

import android.os.Bundle
import android.view.WindowManager
import androidx.compose.material.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.meeting.MeetingInfo
import com.google.accompanist.insets.imePadding
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.vm.RtcRoomInviteViewModel
import com.ixlevel.whochat.databinding.FragmentRtcInviteMainBinding
import com.ixlevel.whochat.imkit.contact.viewmodel.ContractSelectViewModel
import com.ixlevel.whochat.rtcroom.MeetingEngineManager
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch
import ui.base.FullScreenBindingDialogFragment

class MeetingMemberFragment :
    FullScreenBindingDialogFragment<FragmentRtcInviteMainBinding>(FragmentRtcInviteMainBinding::inflate) {
    /**
     * Both view models are activity-scoped, so their state is shared with other fragments hosted
     * by the same activity.
     */
    private val inviteViewModel by activityViewModels<RtcRoomInviteViewModel>()
    private val contractSelectViewModel by activityViewModels<ContractSelectViewModel>()
    /**
     * Both lateinit fields are set in initView before setContent runs; reading them before that
     * throws.
     */
    private lateinit var meetingId: String
    private lateinit var meetingModel: MeetingInfo


    /**
     * Runs in lifecycleScope, so the invite call is cancelled if the fragment is destroyed first.
     */
    private fun inviteMember(members: List<String>) {
        lifecycleScope.launch {
            val meetingEngineManager = MeetingEngineManager.getInstance()
            val success = meetingEngineManager.invite2QuickMeeting(meetingId, members)
            // Only on success are the invited ids passed to moveAllToDefault; on failure a toast
            // is shown instead.
            if (success) contractSelectViewModel.moveAllToDefault(members)
            else OcegToast.showToast(message = "邀请成员失败！")
            // Dismisses on success and failure alike, allowing state loss because the coroutine
            // may resume after state is saved.
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Adds the keep-screen-on flag on each start, while the dialog is visible.
        requireDialog().window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun setupViews() = Unit

    override fun initView() {
        // A missing meetingId closes the dialog before any UI is built.
        meetingId = arguments?.getString("meetingId") ?: run {
            dismiss()
            return
        }
        // Only show members of the meeting that is currently running
        val model = MeetingEngineManager.getInstance().meetingSession?.meetingModel
        // For example, an argument "A" while meeting "B" is running also dismisses.
        if (model == null || model.meetingId != meetingId) {
            dismiss()
            return
        }
        meetingModel = model
        binding.composeView.setContent {
            ComposeApplicationTheme {
                rememberSystemUiController().apply {
                    SideEffect {
                        setStatusBarColor(Color.White, darkIcons = true)
                    }
                }
                Surface(modifier = Modifier.imePadding()) {
                    // The count shows 0 until fetchMeetingNum returns.
                    val userNum = remember { mutableIntStateOf(0) }
                    LaunchedEffect(meetingId) {
                        launch {
                            userNum.intValue = inviteViewModel.fetchMeetingNum(meetingId)
                        }
                    }
                    // Holds a snapshot of the model taken at setup; nothing here updates it later.
                    val meetingModel = remember { mutableStateOf(this@MeetingMemberFragment.meetingModel) }
                    // The invite arguments copy this fragment's arguments after setting "sid" and
                    // "isInviteMember", so matching keys in those arguments override them.
                    MeetingUserScreen(
                        modifier = Modifier,
                        meetingModel,
                        userNum,
                        onBackClick = {
                            dismiss()
                        },
                        onInviteClick = {
                            val inviteFragment = InviteMainFragment()
                            val args = Bundle()
                            args.putString("sid", model.sid)
                            args.putBoolean("isInviteMember", true)
                            arguments?.let { args.putAll(it) }
                            inviteFragment.arguments = args
                            inviteFragment.showNow(childFragmentManager, "InviteMainFragment")
                        },
                        onCallClick = {
                            inviteMember(it)
                        }
                    )
                }
            }
        }
    }
}
