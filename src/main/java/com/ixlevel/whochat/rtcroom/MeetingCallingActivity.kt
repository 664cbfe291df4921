/*
 * Hosts MeetingCallingFragment in the fragment container. It passes a copy of the launching
 * intent's extras as the fragment's arguments and commits even if state was already saved.
 */
package com.ixlevel.whochat.rtcroom

import android.os.Bundle
import ui.base.BindingActivity
import com.ixlevel.whochat.R
import com.ixlevel.whochat.databinding.ActivityRtcRoomMainBinding
import com.ixlevel.whochat.rtcroom.ui.MeetingCallingFragment

class MeetingCallingActivity :
    BindingActivity<ActivityRtcRoomMainBinding>(ActivityRtcRoomMainBinding::inflate) {

    override fun setupViews() {
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_container, MeetingCallingFragment().also {
                it.arguments = Bundle(intent.extras)
            })
        }.commitAllowingStateLoss()
    }

    override fun setupListeners() {
    }

}
