/*
 * Hosts MeetingFragment in the fragment container. It keeps the screen on while this window is
 * visible and passes a copy of the launching intent's extras as the fragment's arguments. The
 * transaction is committed even if state was already saved.
 */
package com.ixlevel.whochat.rtcroom

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import ui.base.BindingActivity
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivityRtcRoomMainBinding
import com.ixlevel.whochat.rtcroom.ui.MeetingFragment

class QuickMeetingActivity :
    BindingActivity<ActivityRtcRoomMainBinding>(ActivityRtcRoomMainBinding::inflate) {

    override fun setupViews() {
        Log.d("zzz", "QuickMeetingActivity")
        // The flag applies only to this activity's window and is cleared when the window goes
        // away.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, MeetingFragment().also {
                it.arguments = Bundle(intent.extras)
            })
        }.commitAllowingStateLoss()
    }

    override fun setupListeners() {
    }

}
