/*
 * Gives string resource ids from the app's R class under the field names its callers use, one
 * constant per string; the class holds no state and cannot be instantiated.
 */
package app.res2;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class PhoneStrings {
    /**
     * Private, so the class serves only as a holder of constants.
     */
    private PhoneStrings() {}
    public static final int addLabel = R.string.add_label;
    public static final int applyForMemberTitle = R.string.apply_for_member_title;
    public static final int course_kit_title = R.string.course_kit_title;
    public static final int discardContent = R.string.discard_content;
    public static final int discardTitle = R.string.discard_title;
    public static final int downloadFailed = R.string.download_failed;
    /**
     * This holds an int resource id, not a pattern: callers must resolve it with getString before
     * they compile or match it.
     */
    public static final int PHONE_REGEX = R.string.phone_regex;
    public static final int RECORD_TOO_SHORT = R.string.record_too_short;
    public static final int removeLabel = R.string.remove_label;
    public static final int searchMoreFormat = R.string.search_more_format;
    public static final int tab_course_kit = R.string.tab_course_kit;
    public static final int title_external_contact = R.string.title_external_contact;
    public static final int title_new_external_member = R.string.title_new_external_member;
    public static final int toolbarTitle = R.string.toolbar_title;
}
