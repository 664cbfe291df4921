/*
 * Binds the frame text layout, a FrameLayout root holding one TextView. The one-argument inflate
 * delegates to the three-argument one, which inflates LayoutIds.frameText, attaches the view to
 * parent if asked, and passes it to bind; bind finds the TextView beneath the root and fails with
 * its resource name if it is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class FrameTextBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final TextView textView;

    public FrameTextBinding2(@NonNull FrameLayout root, @NonNull TextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FrameTextBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot is always false so the inflated root comes back directly; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(LayoutIds.frameText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameTextBinding2 bind(@NonNull View rootView) {
        int textViewId = ResourceIds.frameText;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, textViewId);
        if (textView != null) {
            // The root cast comes only after the TextView is found, so a missing TextView is
            // reported before a wrong root type would be.
            return new FrameTextBinding2((FrameLayout) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(textViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
