/*
 * Shows the incoming-call screen for a pending meeting invitation and resolves it by accepting,
 * rejecting or dismissing it. initView reads initiator, meetingId and sid from the arguments,
 * starts a ring task and passes three callbacks to a Compose screen. Each way out, whether from
 * the user, the ring task or a room event that matches this meeting, finishes the activity,
 * removes the pending meeting and calls checkPendingMeeting. Event listeners live from
 * construction to onDestroy, while the ring task lives until onDetach.
 */
package com.ixlevel.whochat.rtcroom.ui

import android.content.Intent
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import ui.base.BindingFragment
import com.google.accompanist.insets.imePadding
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ixlevel.whochat.compose.theme.ComposeApplicationTheme
import com.ixlevel.whochat.databinding.FragmentRtcInviteMainBinding
import com.ixlevel.whochat.rtcroom.MeetingEngineManager
import com.ixlevel.whochat.rtcroom.QuickMeetingActivity
import com.ixlevel.whochat.rtcroom.RoomEventCenter
import com.ixlevel.whochat.rtcroom.effect.CallingRingTask
import com.ixlevel.whochat.ui.view.toast.OcegToast
import kotlinx.coroutines.launch

class MeetingCallingFragment : BindingFragment<FragmentRtcInviteMainBinding>(FragmentRtcInviteMainBinding::inflate), RoomEventCenter.RoomEventListener {
    private lateinit var meetingId: String
    private lateinit var sid: String
    private lateinit var initiator: String
    /**
     * Null until initView creates it, and reset in onDetach.
     */
    private var ringTask: CallingRingTask? = null

    /**
     * The fragment registers for all three events when it is constructed, before any arguments are
     * read, and unregisters in onDestroy.
     */
    init {
        RoomEventCenter.getInstance().addListener(RoomEventCenter.RoomEngineEvent.OTHER_OS_ANSWER, this)
        RoomEventCenter.getInstance().addListener(RoomEventCenter.RoomEngineEvent.RTC_RECEIVE_END, this)
        RoomEventCenter.getInstance().addListener(RoomEventCenter.RoomEngineEvent.PENDING_MEETING_LOCAL_TIMER_TIMEOUT, this)
    }

    // Swallows back presses while the incoming call screen is shown.
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
        }
    }

    override fun initView() {
        // All three arguments are required. If one is missing, the host activity finishes and the
        // method returns before the ring, back handling or UI are set up.
        initiator = arguments?.getString("initiator") ?: kotlin.run {
            requireActivity().finish()
            return
        }
        meetingId = arguments?.getString("meetingId") ?: kotlin.run {
            requireActivity().finish()
            return
        }
        sid = arguments?.getString("sid") ?: kotlin.run {
            requireActivity().finish()
            return
        }

        // Keeps the display awake while the call screen is shown.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Guards against starting a second ring if initView runs again on the same instance.
        if (ringTask == null) {
            // The callback closes the screen the same way cancel does, with no refuse or accept
            // call made.
            val task = CallingRingTask(requireContext()) {
                requireActivity().finish()
                MeetingEngineManager.getInstance().removePendingMeeting(meetingId)
                MeetingEngineManager.getInstance().checkPendingMeeting()
            }
            task.start()
            ringTask = task
        }

        // Binding the callback to this fragment's lifecycle keeps it active only while the
        // fragment is started. onDestroy also removes it explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
        // Lets content draw behind the system bars. This is paired with transparent bar colours
        // and imePadding on the screen.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
        binding.composeView.setContent {
            ComposeApplicationTheme {
                val systemUiController = rememberSystemUiController()
                SideEffect { systemUiController.setSystemBarsColor(Color.Transparent, darkIcons = false) }
                MeetingCallingScreen(
                    Modifier.imePadding(),
                    initiator,
                    showLeaveWarning = MeetingEngineManager.getInstance().meetingSession != null,
                    onBack = this@MeetingCallingFragment::cancel,
                    onReject = this@MeetingCallingFragment::refuse,
                    onAccept = this@MeetingCallingFragment::accept
                )
            }
        }
    }

    override fun setupListeners() {
    }

    /**
     * Local dismissal only: the pending entry is dropped and no refuse call is made.
     */
    private fun cancel() {
        MeetingEngineManager.getInstance().removePendingMeeting(meetingId)
        requireActivity().finish()
        MeetingEngineManager.getInstance().checkPendingMeeting()
    }

    private fun refuse() {
        // Inside the coroutine, the suspend calls finish before the pending entry is removed and
        // the activity closes.
        lifecycleScope.launch {
            MeetingEngineManager.getInstance().refuseInviteMeeting(meetingId)
            MeetingEngineManager.getInstance().removePendingMeeting(meetingId)
            requireActivity().finish()
            MeetingEngineManager.getInstance().checkPendingMeeting()
        }
    }

    private fun accept() {
        lifecycleScope.launch {
            // An existing session is left first, so that only the invited meeting stays joined.
            MeetingEngineManager.getInstance().meetingSession?.let {
                MeetingEngineManager.getInstance().leaveQuickMeeting(it.meetingModel.meetingId, it.meetingModel.sid)
            }
            MeetingEngineManager.getInstance().acceptInviteMeeting(meetingId)
            MeetingEngineManager.getInstance().removePendingMeeting(meetingId)
            // All original arguments are copied, then sid and meetingId are put again as the
            // fragment read them.
            startActivity(Intent(requireContext(), QuickMeetingActivity::class.java).apply {
                arguments?.let { this.putExtras(it) }
                putExtra("sid", sid)
                putExtra("meetingId", meetingId)
            })
            requireActivity().finish()
            MeetingEngineManager.getInstance().checkPendingMeeting()
        }
    }

    /**
     * Events whose id does not equal meetingId are ignored, so other meetings' events leave this
     * screen open.
     */
    override fun onEngineEvent(key: RoomEventCenter.RoomEngineEvent, data: Map<String, Any?>?) {
        when (key) {
            RoomEventCenter.RoomEngineEvent.OTHER_OS_ANSWER -> {
                // This event carries the id under roomId. A match with a non-empty meetingId shows
                // a toast before closing.
                data?.get("roomId").let {
                    if (it == meetingId) {
                        if (meetingId.isNotEmpty()) {
                            OcegToast.showToast(message = "已在其余端接听")
                            requireActivity().finish()
                            MeetingEngineManager.getInstance().removePendingMeeting(meetingId)
                            MeetingEngineManager.getInstance().checkPendingMeeting()
                        }
                    }
                }
            }
            RoomEventCenter.RoomEngineEvent.RTC_RECEIVE_END -> {
                // This event carries the id under meetingId. On a match, the screen closes the
                // same way as for a timeout.
                data?.get("meetingId")?.toString().let {
                    if (meetingId == it) {
                        requireActivity().finish()
                        MeetingEngineManager.getInstance().removePendingMeeting(meetingId)
                        MeetingEngineManager.getInstance().checkPendingMeeting()
                    }
                }
            }
            RoomEventCenter.RoomEngineEvent.PENDING_MEETING_LOCAL_TIMER_TIMEOUT -> {
                // The local pending timer expired for this meeting, so the call screen closes as
                // if dismissed.
                data?.get("meetingId")?.toString().let {
                    if (meetingId == it) {
                        requireActivity().finish()
                        MeetingEngineManager.getInstance().removePendingMeeting(meetingId)
                        MeetingEngineManager.getInstance().checkPendingMeeting()
                    }
                }
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        backPressCallback.remove()
        // These listener removals mirror the registrations in init.
        RoomEventCenter.getInstance().removeListener(RoomEventCenter.RoomEngineEvent.OTHER_OS_ANSWER, this)
        RoomEventCenter.getInstance().removeListener(RoomEventCenter.RoomEngineEvent.RTC_RECEIVE_END, this)
        RoomEventCenter.getInstance().removeListener(RoomEventCenter.RoomEngineEvent.PENDING_MEETING_LOCAL_TIMER_TIMEOUT, this)
    }

    override fun onDetach() {
        super.onDetach()
        // The ring is released here rather than in onDestroy, and the field is cleared.
        ringTask?.release()
        ringTask = null
    }

}
