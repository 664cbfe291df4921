package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class IdRes {
    private IdRes() {}
    public static final int iv_more = R.id.iv_more;
}
