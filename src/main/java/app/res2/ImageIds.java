package app.res2;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class ImageIds {
    private ImageIds() {}
    public static final int ic_app_placeholder = R.drawable.ic_app_placeholder;
}
