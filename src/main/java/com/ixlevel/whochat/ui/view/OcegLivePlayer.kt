/*
 * A live video player that selects the Ijk player manager and show type 4, loads its own layout,
 * and turns off double-tap and swipe gestures for seek, volume and brightness. The manager is set
 * through a static factory call on each construction.
 */
package com.ixlevel.whochat.ui.view

import android.content.Context
import android.view.MotionEvent
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import app.res2.LayoutIds

class OcegLivePlayer(context: Context) : StandardGSYVideoPlayer(context) {


    /**
     * Holds the same value passed to setShowType in init.
     */
    var mType: Int

    init {
        PlayerFactory.setPlayManager(IjkPlayerManager::class.java) //ijk

        GSYVideoType.setShowType(4)
        mType = 4
    }

    override fun getLayoutId() = LayoutIds.livePlayer

    override fun touchDoubleUp(e: MotionEvent?) {
        //不需要双击暂停
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        // super runs first; the flags are cleared afterward, so whatever gesture it chose is
        // switched off.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false
        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false
        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false
    }
}
