package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class AnimationIds {
    private AnimationIds() {}
    public static final int DIALOG_ANIM = R.style.BottomDialogAnimation;
}
