/*
 * Shows meetings in a full-screen dialog whose layout holds a Compose view. That view draws the
 * meeting list screen under a white status bar with dark icons. The list comes from an injected
 * view model. Back closes the dialog, and a chosen meeting id goes to QuickMeetingStarter together
 * with this fragment's context and lifecycle scope.
 */
package com.ixlevel.whochat.rtcroom.ui

import androidx.compose.material.Surface
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.imePadding
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.compose.vm.MeetingSnapsViewModel
import com.ixlevel.whochat.rtcroom.QuickMeetingStarter
import com.ixlevel.whochat.databinding.FragmentRtcInviteMainBinding
import org.koin.java.KoinJavaComponent
import ui.base.FullScreenBindingDialogFragment
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.lifecycle.lifecycleScope

class MeetingListFragment : FullScreenBindingDialogFragment<FragmentRtcInviteMainBinding>(
    FragmentRtcInviteMainBinding::inflate
) {
    /**
     * Koin resolves the view model lazily, on the first read of this property, so nothing is
     * created until the Compose content needs it.
     */
    private val viewModel: MeetingSnapsViewModel by KoinJavaComponent.inject(MeetingSnapsViewModel::class.java)

    override fun setupViews() {}

    override fun initView() {
        binding.composeView.setContent {
            ComposeApplicationTheme {
                val systemUiController = rememberSystemUiController()
                val color = ComposeColor.White
                // SideEffect runs after each successful composition, so the status bar colour is
                // applied again on every recomposition.
                SideEffect {
                    systemUiController.setStatusBarColor(
                        color,
                        darkIcons = true
                    )
                }
                // imePadding adds space for the on-screen keyboard, so the list is not covered
                // when the keyboard is shown.
                Surface(modifier = Modifier.imePadding()) {
                    MeetingListScreen(
                        meetingList = viewModel.meetingSnaps,
                        onBack = { dismiss() },
                        onJoin = ::startQuickMeeting
                    )
                }
            }
        }
    }

    private fun startQuickMeeting(meetingId: String) {
        // requireContext throws if the fragment is no longer attached, so this must only run while
        // the screen is showing.
        QuickMeetingStarter.joinMeeting(requireContext(), lifecycleScope, meetingId)
    }
}
