/*
 * Wraps an already-inflated view hierarchy whose root is a LinearLayoutCompat and exposes its
 * named children as final fields, so callers reach them without repeated findViewById calls. The
 * static bind method looks up each child by resource id in a fixed order. It stops at the first
 * child that is absent and throws with that id's resource name; only when every lookup succeeds
 * does it call the constructor. Callers inflate the layout themselves and pass its root to bind.
 * The instance holds no other state, and getRoot hands back that same root view.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;

public final class AnimatedBinding implements ViewBinding {
    /**
     * Not looked up by id: bind casts the view it was given to this type and stores it here, and
     * getRoot returns it.
     */
    public final LinearLayoutCompat rootLayout;
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final AppCompatImageView icon3;
    public final AppCompatImageView icon4;
    public final AppCompatImageView icon5;
    public final LottieAnimationView animation1;
    public final LottieAnimationView animation2;
    public final LinearLayoutCompat tabRow;
    public final LinearLayoutCompat row1;
    public final LinearLayoutCompat row2;
    public final LinearLayoutCompat row3;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final View divider;

    /**
     * Parameters come in a different order from the field declarations, and bind passes arguments
     * by position in this parameter order. Several parameters share a type (five
     * AppCompatImageView, three LinearLayoutCompat rows, four TextView), so reordering them here
     * or in the call still compiles but silently wires the wrong view into a field.
     */
    public AnimatedBinding(
            LinearLayoutCompat rootLayout,
            LinearLayoutCompat tabRow,
            AppCompatImageView icon1,
            AppCompatImageView icon2,
            AppCompatImageView icon3,
            LottieAnimationView animation1,
            AppCompatImageView icon4,
            AppCompatImageView icon5,
            LottieAnimationView animation2,
            LinearLayoutCompat row1,
            LinearLayoutCompat row2,
            LinearLayoutCompat row3,
            TextView text1,
            TextView text2,
            TextView text3,
            TextView text4,
            View divider
    ) {
        this.rootLayout = rootLayout;
        this.tabRow = tabRow;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.animation1 = animation1;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.animation2 = animation2;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.divider = divider;
    }

    public static AnimatedBinding bind(View view) {
        // Each lookup assigns its id here inside the call expression, before its null check. So
        // when the nested checks fall through, viewId holds the id of the first child that came
        // back null.
        int viewId;
        // ViewBindings.findChildViewById searches the children of the given view and their
        // descendants, never the view itself, and returns null when nothing matches. The order of
        // these lookups decides which id is reported when several children are absent.
        LinearLayoutCompat tabRow = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_tab_row);
        if (tabRow != null) {
            AppCompatImageView icon1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_icon1);
            if (icon1 != null) {
                AppCompatImageView icon2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_icon2);
                if (icon2 != null) {
                    AppCompatImageView icon3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_icon3);
                    if (icon3 != null) {
                        LottieAnimationView animation1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_animation1);
                        if (animation1 != null) {
                            AppCompatImageView icon4 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_icon4);
                            if (icon4 != null) {
                                AppCompatImageView icon5 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_icon5);
                                if (icon5 != null) {
                                    LottieAnimationView animation2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_animation2);
                                    if (animation2 != null) {
                                        LinearLayoutCompat row1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_row1);
                                        if (row1 != null) {
                                            LinearLayoutCompat row2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_row2);
                                            if (row2 != null) {
                                                LinearLayoutCompat row3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_row3);
                                                if (row3 != null) {
                                                    TextView text1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_text1);
                                                    if (text1 != null) {
                                                        TextView text2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_text2);
                                                        if (text2 != null) {
                                                            TextView text3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_text3);
                                                            if (text3 != null) {
                                                                TextView text4 = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_text4);
                                                                if (text4 != null) {
                                                                    View divider = ViewBindings.findChildViewById(view, viewId = ResourceIds.animated_divider);
                                                                    if (divider != null) {
                                                                        // Reached only after all sixteen lookups succeeded.
                                                                        // The cast assumes the bound view is a
                                                                        // LinearLayoutCompat; any other root type throws
                                                                        // ClassCastException here rather than the
                                                                        // missing-view error below.
                                                                        return new AnimatedBinding((LinearLayoutCompat) view, tabRow, icon1, icon2, icon3, animation1, icon4, icon5, animation2, row1, row2, row3, text1, text2, text3, text4, divider);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if text2 and text3 are both absent, the chain stops at text2 and viewId is
        // still animated_text2. The message then ends with that id's full resource name as
        // returned by getResourceName, and text3 is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    /**
     * The covariant return type lets callers use the root as a LinearLayoutCompat without casting.
     */
    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }
}
