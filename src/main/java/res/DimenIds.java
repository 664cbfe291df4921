/*
 * Gives four dashboard dimension resource ids constant names for Java and Kotlin callers.
 */
package res;

import com.ixlevel.whochat.R;

/** Resource ids under the names that its callers use. */
public final class DimenIds {
    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private DimenIds() {}
    public static final int dashboardAppItemWidth = R.dimen.dashboard_app_item_width;
    public static final int dashboardGroupHorizontalMargin = R.dimen.dashboard_group_horizontal_margin;
    public static final int dashboardGroupListTopMargin = R.dimen.dashboard_group_list_top_margin;
    public static final int dashboardGroupSpacing = R.dimen.dashboard_group_spacing;
}
