// Stand-in for the live pusher's VideoParam (com.frank.live, not a published library).
package com.frank.live.param;

public class VideoParam {
    public VideoParam(int width, int height, int cameraId, int bitRate, int frameRate) {
    }
}
