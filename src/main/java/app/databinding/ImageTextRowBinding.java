/*
 * Binds a ConstraintLayout row that holds one AppCompatImageView and two TextViews. inflate
 * creates the row from LayoutIds.i3, and bind resolves the three children by id, throwing for the
 * first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ImageTextRowBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final AppCompatImageView imageView;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both parameters.
     */
    public final ConstraintLayout rowLayout;

    public final TextView firstTextView;

    public final TextView secondTextView;

    public ImageTextRowBinding(ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, ConstraintLayout constraintLayout2, TextView textView, TextView textView2) {
        this.rootView = constraintLayout;
        this.imageView = appCompatImageView;
        this.rowLayout = constraintLayout2;
        this.firstTextView = textView;
        this.secondTextView = textView2;
    }

    /**
     * Later ids go into i2 and i3 and are copied back to i only on failure, so the message still
     * names the missing id. For example, if W4 and Ce are found but ag is missing, i becomes ag.
     */
    public static ImageTextRowBinding bind(View view) {
        int i = ResourceIds.W4;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, i);
        if (appCompatImageView != null) {
            // The root cast happens after the first child is found, so a missing W4 is reported
            // before a wrong root class.
            ConstraintLayout constraintLayout = (ConstraintLayout) view;
            int i2 = ResourceIds.Ce;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i2);
            if (textView != null) {
                int i3 = ResourceIds.ag;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i3);
                if (textView2 != null) {
                    // constraintLayout is passed twice, once as the root and once as rowLayout.
                    return new ImageTextRowBinding(constraintLayout, appCompatImageView, constraintLayout, textView, textView2);
                }
                i = i3;
            } else {
                i = i2;
            }
        }
        // i holds W4 when the first lookup failed; otherwise it holds the copied i2 or i3.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ImageTextRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The attach decision is left to the z check; z true needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(LayoutIds.i3, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
