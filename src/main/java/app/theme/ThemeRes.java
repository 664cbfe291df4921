package app.theme;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class ThemeRes {
    private ThemeRes() {}
    public static final int fullScreen = R.style.DialogFullscreen;
}
