package styles;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class DialogStyles {
    private DialogStyles() {}
    public static final int dialogTheme = R.style.DialogTheme;
}
