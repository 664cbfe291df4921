// Stand-in for TRTC's TXCloudVideoView (com.tencent.rtmp.ui; the TRTC SDK's natives cannot load
// here): the frame a TRTC video would be drawn in. The stand-in TRTCCloud draws nothing, so it is
// a plain frame.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }
}
