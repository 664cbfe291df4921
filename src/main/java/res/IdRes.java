package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class IdRes {
    private IdRes() {}
    public static final int AVATAR_TAG = R.id.avatar_tag;
    public static final int iv_more = R.id.iv_more;
    public static final int tv_more = R.id.tv_more;
}
