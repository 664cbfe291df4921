// Stand-in for TRTCCloud (com.tencent.trtc; the TRTC SDK's natives cannot load here, and its media
// cloud cannot be reached). It keeps the rooms of this process: who is in each, with microphone and
// camera on or off, and calls the listeners back on the main thread: entering and leaving the room,
// remote users entering and leaving, their audio and video coming and going, the audio route. No
// media flows and no video is drawn.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRTCCloud {
    private static final Map<String, List<TRTCCloud>> ROOMS = new HashMap<>();
    private static TRTCCloud instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();
    private final TXDeviceManager deviceManager = new TXDeviceManager();
    private final TXBeautyManager beautyManager = new TXBeautyManager();
    private String roomId, userId;
    private boolean audio, video;
    private int audioRoute = TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) instance = new TRTCCloud();
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public void addListener(TRTCCloudListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public TXBeautyManager getBeautyManager() {
        return beautyManager;
    }

    /** The result of onEnterRoom is the time taken in milliseconds, at least 1 on success. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        long start = SystemClock.elapsedRealtime();
        synchronized (ROOMS) {
            exitRoom();
            roomId = params.strRoomId;
            String me = userId = params.userId;
            tell(l -> l.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
            List<TRTCCloud> room = ROOMS.computeIfAbsent(roomId, id -> new CopyOnWriteArrayList<>());
            for (TRTCCloud other : room) {
                other.tell(l -> l.onRemoteUserEnterRoom(me));
                tell(l -> l.onRemoteUserEnterRoom(other.userId));
                if (other.audio) tell(l -> l.onUserAudioAvailable(other.userId, true));
                if (other.video) tell(l -> l.onUserVideoAvailable(other.userId, true));
            }
            room.add(this);
        }
        if (audio) setAudio(true);
        if (video) setVideo(true);
    }

    public void exitRoom() {
        synchronized (ROOMS) {
            List<TRTCCloud> room = roomId == null ? null : ROOMS.get(roomId);
            if (room == null) return;
            room.remove(this);
            String me = userId;
            for (TRTCCloud other : room) other.tell(l -> l.onRemoteUserLeaveRoom(me, 0));
            roomId = null;
        }
        tell(l -> l.onExitRoom(0));
    }

    private void setAudio(boolean on) {
        audio = on;
        String me = userId;
        others(other -> other.tell(l -> l.onUserAudioAvailable(me, on)));
    }

    private void setVideo(boolean on) {
        video = on;
        String me = userId;
        others(other -> other.tell(l -> l.onUserVideoAvailable(me, on)));
    }

    private void others(java.util.function.Consumer<TRTCCloud> action) {
        synchronized (ROOMS) {
            List<TRTCCloud> room = roomId == null ? null : ROOMS.get(roomId);
            if (room != null) for (TRTCCloud other : room) if (other != this) action.accept(other);
        }
    }

    private void tell(java.util.function.Consumer<TRTCCloudListener> call) {
        main.post(() -> {
            for (TRTCCloudListener listener : listeners) call.accept(listener);
        });
    }

    public void setAudioRoute(int route) {
        int old = audioRoute;
        audioRoute = route;
        if (old == route) return;
        tell(l -> l.onAudioRouteChanged(route, old));
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        setVideo(true);
    }

    public void stopLocalPreview() {
        setVideo(false);
    }

    public void startLocalAudio(int quality) {
        setAudio(true);
    }

    public void stopLocalAudio() {
        setAudio(false);
    }

    public void muteLocalAudio(boolean mute) {
        setAudio(!mute);
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void stopRemoteView(String userId, int streamType) {
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public void setGravitySensorAdaptiveMode(int mode) {
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void enableAudioVolumeEvaluation(boolean enable, TRTCCloudDef.TRTCAudioVolumeEvaluateParams params) {
    }
}
