/*
 * Exposes six colour resource ids as constants under the names its callers use.
 */
package app.res2;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class ColorIds {
    /**
     * The class holds only constants, so it cannot be instantiated.
     */
    private ColorIds() {}
    public static final int BACKGROUND = R.color.background;
    public static final int normalText = R.color.normal_text;
    public static final int ROUTE_TEXT = R.color.route_text;
    public static final int ROUTE_TEXT_SELECTED = R.color.route_text_selected;
    public static final int selectedText = R.color.selected_text;
    public static final int TEXT = R.color.text;
}
