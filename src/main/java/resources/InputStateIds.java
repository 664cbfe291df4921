package resources;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class InputStateIds {
    private InputStateIds() {}
    public static final int disabled = R.drawable.button_gray2;
    public static final int enabled = R.drawable.button_blue2;
    public static final int pending = R.drawable.next_loading;
}
