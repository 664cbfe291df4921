/*
 * Loads a peer's user info and shows the avatar and name on a `SurfaceRenderView`. The lookup runs
 * in the caller's context, and only the view update switches to Main.
 */
package com.ixlevel.whochat.ui.activity.call.widget

import com.garbetra.base.model.UserInfo
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.imkit.widget.view.AvatarBean
import com.ixlevel.whochat.ui.activity.call.RtcPeer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SurfaceRenderView.loadPeerUserInfo(rtcPeer: RtcPeer) {
    val uid = rtcPeer.uid
    // A peer without a `uid` leaves the view unchanged.
    if (uid != null) {
        val userInfo = IMCenter.getInstance().userManager.getUserInfoAsync(uid)
        withContext(Dispatchers.Main) {
            updatePeerView(userInfo)
        }
    }
}

private fun SurfaceRenderView.updatePeerView(userInfo: UserInfo?) {
    binding.ivAvatar.setAvatar(AvatarBean(
        userInfo?.name, userInfo?.avatarBucketName, userInfo?.avatarObjectKey, userInfo?.phone
    ))
    // The name falls back to the phone number, then to an empty string.
    binding.tvName.text = userInfo?.name ?: userInfo?.phone ?: ""
}
