// Stand-in for BlurView's RenderEffectBlurAlgorithm (eightbitlab.com.blurview, not served here):
// the algorithm for Android 12 and up; the stand-in BlurView draws no blur.
package eightbitlab.com.blurview;

public class RenderEffectBlurAlgorithm implements BlurAlgorithm {
}
