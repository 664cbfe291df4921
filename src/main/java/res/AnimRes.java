package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class AnimRes {
    private AnimRes() {}
    public static final int fragmentEnter = R.anim.fragment_enter;
    public static final int fragmentExit = R.anim.fragment_exit;
}
