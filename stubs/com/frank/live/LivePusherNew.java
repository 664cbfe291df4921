// Stand-in for the live pusher (com.frank.live, FFmpegAndroid's RTMP pusher, not a published
// library): pushing needs the camera, a native encoder and an RTMP server, so it pushes nothing.
package com.frank.live;

import android.app.Activity;
import android.view.TextureView;
import com.frank.live.camera.CameraType;
import com.frank.live.listener.PushStateListener;
import com.frank.live.param.AudioParam;
import com.frank.live.param.VideoParam;

public class LivePusherNew {
    public LivePusherNew(Activity activity, VideoParam videoParam, AudioParam audioParam, TextureView view, CameraType type) {
    }

    public void startPush(String url, PushStateListener listener) {
    }

    public void stopPush() {
    }

    public void switchCamera() {
    }

    public void release() {
    }
}
