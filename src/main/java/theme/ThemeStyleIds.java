package theme;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class ThemeStyleIds {
    private ThemeStyleIds() {}
    public static final int CustomBottomSheetDialog = R.style.CustomBottomSheetDialog;
}
