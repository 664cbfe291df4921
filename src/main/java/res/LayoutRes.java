package res;

import com.ixlevel.whochat.R;

/** Layout ids under the names that its callers use. */
public final class LayoutRes {
    private LayoutRes() {}
    public static final int im_rv_more_item = R.layout.im_rv_more_item;
}
