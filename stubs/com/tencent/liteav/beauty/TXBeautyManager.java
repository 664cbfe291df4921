// Stand-in for TRTC's TXBeautyManager (com.tencent.liteav.beauty; the TRTC SDK's natives cannot
// load here): beauty filters are a renderer's work, so the settings are taken and not drawn.
package com.tencent.liteav.beauty;

public class TXBeautyManager {
    public void setBeautyStyle(int beautyStyle) {
    }

    public void setBeautyLevel(float beautyLevel) {
    }

    public void setWhitenessLevel(float whitenessLevel) {
    }

    public void setRuddyLevel(float ruddyLevel) {
    }

    public void enableSharpnessEnhancement(boolean enable) {
    }
}
