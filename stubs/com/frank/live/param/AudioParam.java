// Stand-in for the live pusher's AudioParam (com.frank.live, not a published library).
package com.frank.live.param;

public class AudioParam {
    public AudioParam(int sampleRate, int channelConfig, int audioFormat, int numChannels) {
    }
}
