/*
 * Shows a caller or callee screen while making sure the mandatory call permissions are granted,
 * then finishes. On start it builds room info from the intent and fills the name, avatar and hint
 * text. Any missing permissions are requested. If any request is refused, it opens the app's
 * system settings and checks again when the user returns. Once nothing is missing, it sends the
 * task back, brings it forward after a short delay, and closes.
 */
package com.ixlevel.whochat.imlib.rtc

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.garbetra.base.utils.systembar.immersiveStatusBarOnlyByFlag
import com.ixlevel.whochat.R
import com.garbetra.base.ui.BaseBindingActivity
import com.ixlevel.whochat.databinding.ActivityCallPermissionBinding
import com.ixlevel.whochat.imkit.store.UserInfoManager
import com.ixlevel.whochat.imkit.widget.view.AvatarBean
import com.ixlevel.whochat.imlib.rtc.CallV2Activity.Companion.getCallId
import com.ixlevel.whochat.imlib.rtc.CallV2Activity.Companion.getLaunchType
import com.ixlevel.whochat.imlib.rtc.CallV2Activity.Companion.isInitiator
import com.garbetra.imcore.message.MessageUtils
import com.ixlevel.whochat.store.UserInfo
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallPermissionCheckActivity : BaseBindingActivity<ActivityCallPermissionBinding>(ActivityCallPermissionBinding::inflate) {

    companion object {
        /**
         * Extension usable from any Context. It returns the entries of MANDATORY_PERMISSIONS not
         * yet granted, so an empty list means the call can proceed.
         */
        fun Context.getMissPermissions(): List<String> {
            return CallV2Activity.MANDATORY_PERMISSIONS.filter { checkCallingOrSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        }
    }

    private val permissionsRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // all on an empty result map returns true, so a request that comes back with no entries
        // counts as granted.
        val granted = it.entries.all { entry ->
            Log.w("CallActivity", "permissionsRequest >>> key:${entry.key}; value:${entry.value}")
            entry.value
        }

        if (granted) {
            onPermissionGranted()
        } else {
            // Any denial sends the user to this app's details page. The outcome is handled in
            // onActivityResult under request code 1222.
            startActivityForResult(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", packageName, null)
            }, 1222)
        }
    }

    /**
     * These are lazy because resource lookups need the activity context, which is not ready while
     * fields are being initialised.
     */
    private val colorWhite by lazy { ContextCompat.getColor(this, R.color.white) }
    private val color1a1a1a by lazy { ContextCompat.getColor(this, R.color.color_1a1a1a) }
    private val color6f7780 by lazy { ContextCompat.getColor(this, R.color.color_6f7780) }

    override fun initView() {
        immersiveStatusBarOnlyByFlag(this)

        // finish() returns Unit, so this ends initView early when the intent lacks the initiator
        // flag or call id.
        val roomInfo = createRoomInfo() ?: return finish()

        if (roomInfo.isCaller) {
            inflaterCaller(roomInfo)
        } else {
            inflaterCallee(roomInfo)
        }

        // The screen is filled before permissions are requested, so the call details stay visible
        // behind the system dialog.
        val missPermissions = getMissPermissions()
        if (missPermissions.isNotEmpty()) {
            permissionsRequest.launch(missPermissions.toTypedArray())
            return
        }

        onPermissionGranted()
    }

    private fun inflaterCaller(roomInfo: RoomInfo) {
        binding.tvCallHint.text = "正在等待对方接听…"
        // Video calls use white name and hint text. Voice calls use dark name text with a grey
        // hint.
        if (roomInfo.launchType == LaunchType.VIDEO.type) {
            binding.tvName.setTextColor(colorWhite)
            binding.tvCallHint.setTextColor(colorWhite)
        } else {
            binding.tvName.setTextColor(color1a1a1a)
            binding.tvCallHint.setTextColor(color6f7780)
        }

        // Runs in the activity's lifecycle scope. If no user info is found, the avatar gets null
        // and the name is set to an empty string.
        lifecycleScope.launch {
            val userInfo = UserInfoManager.instance.getUserInfoAsync(roomInfo.t)
            val avatars = userInfo?.let { arrayListOf(AvatarBean(it.name, it.avatarBucketName, it.avatarObjectKey, it.phone)) }
            binding.ivAvatar.setAvatars(avatars, lifecycleScope = lifecycleScope)
            binding.tvName.text = userInfo?.showName ?: ""
        }
    }

    private fun inflaterCallee(roomInfo: RoomInfo) {
        if (roomInfo.launchType == LaunchType.VIDEO.type) {
            binding.tvName.setTextColor(colorWhite)
            binding.tvCallHint.text = "邀请你进行视频通话…"
            binding.tvCallHint.setTextColor(colorWhite)
        } else {
            binding.tvName.setTextColor(color1a1a1a)
            binding.tvCallHint.text = "邀请你进行语音通话…"
            binding.tvCallHint.setTextColor(color6f7780)
        }

        lifecycleScope.launch {
            val userInfo = UserInfoManager.instance.getUserInfoAsync(roomInfo.t)
            val avatars = userInfo?.let { arrayListOf(AvatarBean(it.name, it.avatarBucketName, it.avatarObjectKey, it.phone)) }
            binding.ivAvatar.setAvatars(avatars, lifecycleScope = lifecycleScope)
            binding.tvName.text = userInfo?.showName ?: ""
        }
    }

    /**
     * Reached when every permission is already granted, after the request callback, or after
     * returning from settings.
     */
    private fun onPermissionGranted() {
        // Send the task to the back, wait briefly, then bring it to the front again and close this page
        lifecycleScope.launch {
            moveTaskToBack(true)
            delay(500)
            moveTaskToFront()
            finish()
        }
    }

    fun moveTaskToFront() {
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return
        val tasks = activityManager.getRunningTasks(Integer.MAX_VALUE) ?: return
        // Only the task whose base activity is this class is brought forward. If none matches,
        // nothing happens.
        val taskId = tasks.firstOrNull { it.baseActivity?.className == CallPermissionCheckActivity::class.java.name }?.id ?: return
        activityManager.moveTaskToFront(taskId, ActivityManager.MOVE_TASK_NO_USER_ACTION)
    }

    /**
     * Inside this class, this private member takes precedence over the companion extension that
     * has the same signature.
     */
    private fun getMissPermissions() = CallV2Activity.MANDATORY_PERMISSIONS.filter { checkCallingOrSelfPermission(it) != PackageManager.PERMISSION_GRANTED }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1222) {
            // Re-checks after settings rather than trusting resultCode, because the settings
            // screen does not report what the user changed.
            if (getMissPermissions().isEmpty()) {
                onPermissionGranted()
            } else {
                finish()
            }
        }
    }

    private fun createRoomInfo(): RoomInfo? {
        // isVoiceCall is true only when the initiator extra is "true". A missing extra aborts with
        // null.
        val isVoiceCall = intent.isInitiator()?.let { it == "true" } ?: return null
        val omitAppid = UserInfo.uid
        val omitPlid = intent.getCallId() ?: return null
        // The channel name is the current uid when isVoiceCall holds, and otherwise the call id.
        val omitChannelName = if (isVoiceCall) omitAppid else omitPlid
        val launchType = intent.getLaunchType()
        // A fresh random UUID is hashed on every launch, so this value differs between launches.
        val globalUid = Math.abs(UUID.randomUUID().hashCode()).toString()
        val chatSessionId = MessageUtils.generateChatSessionId(omitAppid, omitPlid)
        return RoomInfo(omitChannelName, omitAppid, omitPlid, launchType, globalUid, chatSessionId, isVoiceCall)
    }

    /**
     * No observers are registered here. Permission callbacks and onActivityResult drive this
     * screen.
     */
    override fun initObserver() {
    }
}
