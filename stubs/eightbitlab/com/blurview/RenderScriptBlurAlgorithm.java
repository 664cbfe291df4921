// Stand-in for BlurView's RenderScriptBlurAlgorithm (eightbitlab.com.blurview, not served here):
// the algorithm below Android 12; the stand-in BlurView draws no blur.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlurAlgorithm implements BlurAlgorithm {
    public RenderScriptBlurAlgorithm(Context context) {
    }
}
