/*
 * Shows a name and avatar in a floating frame, refreshed from a meeting session's speaker flow. On
 * attach, a main-thread coroutine in the view's scope collects that flow. Each non-empty value is
 * looked up as a user, and the result is bound into the inflated layout. Touch events go to an
 * external listener instead of this view.
 */
package com.ixlevel.whochat.rtcroom.floatwindow

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import avatar.AvatarInfo
import com.ixlevel.whochat.R
import com.ixlevel.whochat.imkit.IMCenter
import com.ixlevel.whochat.rtcroom.MeetingEngineManager
import app.databinding.VodVideoItemBinding
import com.ixlevel.whochat.imlib.util.viewScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RoomVideoFloatView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    var touchListener: OnTouchListener? = null
    /**
     * Lazy, so the layout is inflated into this frame only when the first user info arrives; the
     * binding wraps the vod_root child, not the frame.
     */
    private val binding: VodVideoItemBinding by lazy {
        val view =
            LayoutInflater.from(context).inflate(R.layout.view_room_video_float, this).findViewById<View>(R.id.vod_root)
        VodVideoItemBinding.bind(view)
    }

    // Touch handling is delegated entirely to the listener; without one every event is consumed.
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return touchListener?.onTouch(this, ev) ?: true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If the session or its voice effect manager is missing at attach time, the coroutine ends
        // and the view never updates during this attachment.
        viewScope.launch(Dispatchers.Main) {
            val engineManager = MeetingEngineManager.getInstance()
            val session = engineManager.meetingSession ?: return@launch
            val voiceEffectManager = session.voiceEffectManager ?: return@launch
            voiceEffectManager.speakerFlow?.collect {
                if (it.isNullOrEmpty()) {
                    return@collect
                }
                // A null lookup keeps the previously shown name and avatar.
                IMCenter.getInstance().userInfoManager.loadUserInfo(it)?.let { userInfo ->
                    binding.durationText.text = userInfo.showName
                    binding.avatar.loadAvatar(
                        AvatarInfo(
                            userInfo.name,
                            userInfo.avatarBucketName,
                            userInfo.avatarObjectKey,
                            userInfo.phone
                        ),
                        { this }
                    )
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
