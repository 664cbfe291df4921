// Stand-in for BlurView's BlurAlgorithm (eightbitlab.com.blurview, not served here): how a BlurView
// blurs.
package eightbitlab.com.blurview;

public interface BlurAlgorithm {
}
