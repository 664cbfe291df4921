package app.res2;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class RawRes {
    private RawRes() {}
    public static final int callingRing = R.raw.calling_ring;
    public static final int loading = R.raw.loading;
    public static final int meetingAnimation = R.raw.meeting_animation;
    public static final int ringtone = R.raw.ringtone;
    public static final int signSuccess = R.raw.sign_success;
}
