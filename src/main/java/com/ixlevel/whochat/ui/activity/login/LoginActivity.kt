package com.ixlevel.whochat.ui.activity.login

import android.os.Bundle
import com.ixlevel.whochat.R
import ui.base.ConfiguredActivity

/**
 * Hosts the login navigation graph (res/xml/login_nav): the phone and code screens, and the
 * alumnus registration.
 */
class LoginActivity : ConfiguredActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
