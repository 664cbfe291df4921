/*
 * Hosts a Compose UI inside a LinearLayout so it can be placed in view-based layouts, rendering
 * the meeting snapshots held by a Koin-provided view model. Construction inflates the binding,
 * attaches its root and then sets the Compose content. Tapping the list header opens
 * MeetingListFragment, and tapping a meeting joins it through QuickMeetingStarter using this
 * view's window scope.
 */
package com.ixlevel.whochat.rtcroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import app.databinding.ComposeBinding
import com.ixlevel.whochat.compose.ui.meeting.MeetingSnapView as meetingSnapView
import com.ixlevel.whochat.compose.vm.MeetingSnapsViewModel
import com.ixlevel.whochat.imlib.util.windowScope
import com.ixlevel.whochat.rtcroom.QuickMeetingStarter
import com.ixlevel.whochat.rtcroom.ui.MeetingListFragment
import org.koin.java.KoinJavaComponent

class MeetingSnapView : LinearLayout {

    /**
     * Resolved lazily by Koin, so the lookup happens on first access when the Compose content is
     * set.
     */
    private val meetingSnapsViewModel: MeetingSnapsViewModel by KoinJavaComponent.inject(MeetingSnapsViewModel::class.java)
    private val binding: ComposeBinding by lazy {
        // Inflated without a parent and unattached, so its root only enters the hierarchy through
        // the explicit addView in the constructor.
        ComposeBinding.inflate(LayoutInflater.from(context), null, false)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Touching binding here triggers the lazy inflation; initView then reuses that same
        // instance for its composeView.
        addView(binding.root)
        initView()
    }

    fun initView() {
        binding.composeView.setContent {
            meetingSnapView(modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                meetingList = meetingSnapsViewModel.meetingSnaps, onClick = {
                    // Opens the meeting list when hosted in a FragmentActivity
                    (context as? FragmentActivity)?.supportFragmentManager?.let {
                        // showNow commits synchronously, so the fragment is shown before the click
                        // handler returns.
                        MeetingListFragment().showNow(it,"MeetingListFragment")

                    }

                }, onMeetingClick = {
                    startMeeting(it)
                })
        }
    }


    fun startMeeting(meetingId: String) {
        // The join runs in this view's window scope rather than a scope owned by the view model.
        QuickMeetingStarter.joinMeeting(context, this.windowScope, meetingId)
    }

}
