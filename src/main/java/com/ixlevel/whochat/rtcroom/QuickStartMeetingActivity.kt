/*
 * The launch helper opens this screen with a session id and a user id as extras. During setup it
 * places a QuickSelectFragment in the fragment container and gives it a copy of those extras as
 * its arguments.
 */
package com.ixlevel.whochat.rtcroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import ui.base.BindingActivity
import com.ixlevel.whochat.databinding.ActivityRtcRoomMainBinding
import com.ixlevel.whochat.rtcroom.ui.QuickSelectFragment
import com.ixlevel.whochat.store.UserInfo
import com.ixlevel.whochat.R

class QuickStartMeetingActivity : BindingActivity<ActivityRtcRoomMainBinding>(ActivityRtcRoomMainBinding::inflate) {

    companion object {
        /**
         * The default uid is read from UserInfo when the call is made.
         */
        fun launch(context: Context, sid: String, uid: String = UserInfo.uid) {
            val intent = Intent(context, QuickStartMeetingActivity::class.java).apply {
                putExtra("sid", sid)
                putExtra("uid", uid)
            }
            context.startActivity(intent)
        }
    }

    override fun setupViews() {
        supportFragmentManager.beginTransaction().also {
            val quickSelectFragment = QuickSelectFragment().also { fragment ->
                fragment.arguments = Bundle(intent.extras)
            }
            it.replace(R.id.fragment_container, quickSelectFragment)
        }.commitAllowingStateLoss()
    }


    override fun setupListeners() {

    }

}
