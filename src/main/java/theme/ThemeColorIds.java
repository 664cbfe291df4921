package theme;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class ThemeColorIds {
    private ThemeColorIds() {}
    public static final int normalTextColor = R.color.normal_text_color;
    public static final int selectedTextColor = R.color.selected_text_color;
}
