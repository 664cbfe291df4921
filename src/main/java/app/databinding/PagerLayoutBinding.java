/*
 * Binds a layout holding a title label and a ViewPager2 under a ConstraintLayout root. inflate
 * builds pager_layout and passes the root to bind. bind looks up the label and then the pager, and
 * either returns both together with the root or throws a NullPointerException naming the first id
 * it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class PagerLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView label;

    @NonNull
    public final ViewPager2 pager;

    public PagerLayoutBinding(@NonNull ConstraintLayout root, @NonNull TextView label, @NonNull ViewPager2 pager) {
        this.root = root;
        this.label = label;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root takes no layout params from a container and stays detached.
        return PagerLayoutBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static PagerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that this returns the layout's root rather than the parent; the
        // later addView requires a non-null parent.
        View root = inflater.inflate(LayoutIds.pager_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PagerLayoutBinding.bind(root);
    }

    @NonNull
    public static PagerLayoutBinding bind(@NonNull View rootView) {
        // Holds whichever id is being resolved, so the error path below reports the right one.
        int id;
        missingId: {
            id = ResourceIds.pager_title;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = ResourceIds.view_pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // The root is cast only after both lookups have passed; a root that is not a
            // ConstraintLayout throws ClassCastException.
            return new PagerLayoutBinding((ConstraintLayout) rootView, label, pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
