package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class StyleRes {
    private StyleRes() {}
    public static final int bottom_dialog_animation = R.style.BottomDialogAnimation;
    public static final int bottomDialogAnimation = R.style.BottomDialogAnimation;
    public static final int FullScreenDialog = R.style.DialogFullscreen;
}
