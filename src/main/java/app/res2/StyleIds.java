/*
 * Gives style ids under caller names; four of the five names point to the same
 * BottomDialogAnimation style, so editing that style changes all four, and only FullScreenDialog
 * uses DialogFullscreen.
 */
package app.res2;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class StyleIds {
    private StyleIds() {}
    public static final int bottomDialogAnimation = R.style.BottomDialogAnimation;
    public static final int BottomSheetAnimation = R.style.BottomDialogAnimation;
    public static final int dialogAnimation = R.style.BottomDialogAnimation;
    public static final int FullScreenDialog = R.style.DialogFullscreen;
    public static final int SlideAnimation = R.style.BottomDialogAnimation;
}
