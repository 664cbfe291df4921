package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class StringRes {
    private StringRes() {}
    public static final int chat_speech_too_short = R.string.chat_speech_too_short;
}
