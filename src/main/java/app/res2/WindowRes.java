package app.res2;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class WindowRes {
    private WindowRes() {}
    public static final int animDefault = R.style.BottomDialogAnimation;
    public static final int animFullScreen = R.style.BottomDialogAnimation;
}
