package app.res2;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class WindowStyles {
    private WindowStyles() {}
    public static final int dialogAnimation = R.style.BottomDialogAnimation;
}
