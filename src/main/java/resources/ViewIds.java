/*
 * Holds seven view ids as constants named exactly like their R.id entries, so renaming an id in a
 * layout means changing it here too.
 */
package resources;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class ViewIds {
    /**
     * No instances; the class only holds constants.
     */
    private ViewIds() {}
    public static final int iv_avatar = R.id.iv_avatar;
    public static final int iv_icon = R.id.iv_icon;
    public static final int iv_voice = R.id.iv_voice;
    public static final int ll_audio = R.id.ll_audio;
    public static final int tv_duration = R.id.tv_duration;
    public static final int tv_name = R.id.tv_name;
    public static final int tv_title = R.id.tv_title;
}
