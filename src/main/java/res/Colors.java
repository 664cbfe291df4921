package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class Colors {
    private Colors() {}
    public static final int indicatorOff = R.color.indicator_off;
    public static final int indicatorOn = R.color.indicator_on;
}
