/*
 * Wraps an already inflated layout with a cover image, two RecyclerViews, two dividers and three
 * text views, and exposes each as a typed final field. Only bind is offered, so the caller must
 * supply a root view inflated elsewhere, and that root must be a ConstraintLayout. bind looks up
 * eight children in a fixed order and stops at the first absent one. It reports that view's
 * resource name in a NullPointerException, so a binding is never built with a null field.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class DualListBinding implements ViewBinding {
    /**
     * Set from the view passed to bind after a cast, and returned unchanged by getRoot.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final AppCompatImageView coverImage;

    @NonNull
    public final RecyclerView topList;

    @NonNull
    public final RecyclerView bottomList;

    @NonNull
    public final View footerDivider;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    public DualListBinding(@NonNull ConstraintLayout root, @NonNull View headerDivider,
        @NonNull AppCompatImageView coverImage, @NonNull RecyclerView topList,
        @NonNull RecyclerView bottomList, @NonNull View footerDivider, @NonNull TextView firstText,
        @NonNull TextView secondText, @NonNull TextView thirdText) {
        this.root = root;
        this.headerDivider = headerDivider;
        this.coverImage = coverImage;
        this.topList = topList;
        this.bottomList = bottomList;
        this.footerDivider = footerDivider;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DualListBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the lookup, so a break leaves id pointing at the view
        // that was not found. For example, if topList and bottomList exist but the footer divider
        // does not, the checks stop before firstText and the error names the dualFooterDivider
        // resource.
        missingId: {
            id = ResourceIds.dualHeaderDivider;
            // findChildViewById searches below the root and returns null when no view carries the
            // id; that null is what triggers the break.
            View headerDivider = ViewBindings.findChildViewById(rootView, id);
            if (headerDivider == null) {
                break missingId;
            }

            id = ResourceIds.coverImage;
            AppCompatImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ResourceIds.topList;
            RecyclerView topList = ViewBindings.findChildViewById(rootView, id);
            if (topList == null) {
                break missingId;
            }

            id = ResourceIds.bottomList;
            RecyclerView bottomList = ViewBindings.findChildViewById(rootView, id);
            if (bottomList == null) {
                break missingId;
            }

            id = ResourceIds.dualFooterDivider;
            View footerDivider = ViewBindings.findChildViewById(rootView, id);
            if (footerDivider == null) {
                break missingId;
            }

            id = ResourceIds.firstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.secondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ResourceIds.thirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed. The cast throws ClassCastException if
            // the root is some other kind of view.
            return new DualListBinding((ConstraintLayout) rootView, headerDivider, coverImage,
                    topList, bottomList, footerDivider, firstText, secondText, thirdText);
        }
        // Runs only after a break; id still holds the id of the missing view, which is turned into
        // its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
