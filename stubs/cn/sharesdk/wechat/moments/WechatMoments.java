// Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk, not served here): only its name is
// used.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
