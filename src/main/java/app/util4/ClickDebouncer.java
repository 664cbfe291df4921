/*
 * Flags a click as repeated when it arrives within 1000 ms of the previous call.
 */
package app.util4;

import android.util.Log;

// 按钮点击事件防抖工具类
public class ClickDebouncer {
    public long lastClickTime;

    /**
     * 判断是否为快速重复点击
     * @return true为重复点击（需要拦截），false为有效点击（允许响应）
     */
    public boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // 当前时间 - 上一次点击时间 < 防抖间隔，视为重复点击
        boolean isFast = (currentTime - lastClickTime) < 1000L;
        // The timestamp updates even on rejected clicks, so taps every 600 ms stay blocked. The
        // first call is never fast because lastClickTime starts at 0.
        lastClickTime = currentTime;
        Log.d("DebounceUtils", "isFastClick:" + isFast);
        return isFast;
    }
}
