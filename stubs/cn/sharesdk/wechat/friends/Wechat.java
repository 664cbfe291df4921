// Stand-in for ShareSDK's Wechat platform (cn.sharesdk, not served here): only its name is used.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
