package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class NavigationIds {
    private NavigationIds() {}
    public static final int contactTree = R.xml.contacts;
}
