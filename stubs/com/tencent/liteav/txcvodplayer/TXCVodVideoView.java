// Stand-in for LiteAV's TXCVodVideoView (com.tencent.liteav.txcvodplayer, absent from the served
// LiteAV SDK): only a binding's field type, so it is a plain view.
package com.tencent.liteav.txcvodplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCVodVideoView extends FrameLayout {
    public TXCVodVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
