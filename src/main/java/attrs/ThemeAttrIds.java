package attrs;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class ThemeAttrIds {
    private ThemeAttrIds() {}
    public static final int editTextStyle = R.attr.editTextStyle;
    public static final int theme = R.attr.theme;
    public static final int themeOverlay = R.attr.materialThemeOverlay;
}
