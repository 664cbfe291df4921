/*
 * Settings screen for a service channel, opened from AppServiceActivity with the channel's sender
 * id and session id. initView reads the "id" and "sid" extras, configures the toolbar, and
 * finishes when no id was passed. A switch then pins or unpins the conversation through IMCenter,
 * keyed by the sender id.
 */
package com.ixlevel.whochat.imkit.appservice

import android.content.Context
import android.content.Intent
import android.widget.CompoundButton
import com.ixlevel.whochat.databinding.ActivityAppServiceSettingBinding
import com.ixlevel.whochat.imkit.IMCenter
import ui.base.BindingActivity

class AppServiceSettingActivity :
    BindingActivity<ActivityAppServiceSettingBinding>(ActivityAppServiceSettingBinding::inflate) {

    private lateinit var targetId: String

    private lateinit var sessionId: String

    companion object {
        /**
         * The extra keys "id" and "sid" must match those read in initView.
         */
        fun start(context: Context, t: String, sid: String) {
            Intent(context, AppServiceSettingActivity::class.java).apply {
                putExtra("id", t)
                putExtra("sid", sid)
                context.startActivity(this)
            }
        }

    }

    override fun initView() {
        intent.getStringExtra("id")?.let {
            targetId = it
        }

        intent.getStringExtra("sid")?.let {
            sessionId = it
        }

        binding.toolbar.setTitle("设置")
        binding.toolbar.hideMenu()
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

        // The toolbar is already configured at this point, but the switch listener is only
        // attached once an id is known, so onFollowChanged never runs without targetId.
        if (!::targetId.isInitialized) {
            finish()
            return
        }

        // Each toggle makes exactly one IMCenter call, so repeated toggling repeats the calls.
        binding.privacySwitch.setOnCheckedChangeListener { button, isChecked ->
            onFollowChanged(button, isChecked)
        }
    }

    private fun onFollowChanged(button: CompoundButton, isChecked: Boolean) {

        // Both branches act on targetId, not sessionId. Checking pins the session to the top,
        // while unchecking unpins it.
        if (isChecked) {
            IMCenter.getInstance().setSticky(targetId)
        } else {
            IMCenter.getInstance().cancelSticky(targetId)
        }
    }

    override fun initObserver() {

    }
}
