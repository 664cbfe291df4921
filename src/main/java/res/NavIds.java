package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class NavIds {
    private NavIds() {}
    public static final int nextStructureDestination = R.id.nextStructureDestination;
    public static final int passwordLogin = R.id.passwordLogin;
}
