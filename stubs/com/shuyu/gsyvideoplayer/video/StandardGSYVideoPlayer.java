// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, not served here):
// playing a live stream needs a native decoder and a renderer, so this frame shows the player's
// layout and plays nothing.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class StandardGSYVideoPlayer extends FrameLayout {
    protected boolean mChangePosition, mChangeVolume, mBrightness;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
    }

    public int getLayoutId() {
        return 0;
    }

    protected void touchDoubleUp(MotionEvent e) {
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return true;
    }

    public void startPlayLogic() {
    }

    public void onVideoPause() {
    }

    public void onCompletion() {
    }

    public void release() {
    }
}
