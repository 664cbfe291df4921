package theme;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class ThemeColors {
    private ThemeColors() {}
    public static final int active = R.color.active;
    public static final int inactive = R.color.inactive;
}
