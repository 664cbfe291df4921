// Stand-in for TRTCCloudDef (com.tencent.trtc; the TRTC SDK's natives cannot load here): the
// parameters and constants that the meeting code passes to TRTCCloud.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_MIRROR_TYPE_ENABLE = 1;
    public static final int TRTC_AUDIO_QUALITY_SPEECH = 1;
    public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
    public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public String strRoomId;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoBitrate;
        public int videoFps;
    }

    public static class TRTCRenderParams {
        public int fillMode;
        public int mirrorType;
    }

    public static class TRTCAudioVolumeEvaluateParams {
        public boolean enableVadDetection;
        public boolean enablePitchCalculation;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
