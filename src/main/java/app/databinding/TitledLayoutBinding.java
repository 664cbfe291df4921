/*
 * Binds the titled_layout layout, a LinearLayout root with a RelativeLayout title bar and a status
 * TextView, checking titleBar first and then statusText.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class TitledLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RelativeLayout titleBar;

    @NonNull
    public final TextView statusText;

    public TitledLayoutBinding(@NonNull LinearLayout rootView,
                               @NonNull RelativeLayout titleBar,
                               @NonNull TextView statusText) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TitledLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is false, so parent supplies layout params only; a true attachToParent
        // requires parent to be non-null.
        View root = inflater.inflate(LayoutIds.titled_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching, so if a child is missing, the exception is thrown while the
        // view is already in parent.
        return bind(root);
    }

    @NonNull
    public static TitledLayoutBinding bind(@NonNull View rootView) {
        // titleBar is looked up first; if both views are missing, the exception names titleBar and
        // statusText is never searched.
        RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, ResourceIds.titleBar);
        if (titleBar == null) {
            throw missing(rootView, ResourceIds.titleBar);
        }
        TextView statusText = ViewBindings.findChildViewById(rootView, ResourceIds.statusText);
        if (statusText == null) {
            throw missing(rootView, ResourceIds.statusText);
        }
        // The root cast throws ClassCastException if rootView is not a LinearLayout.
        return new TitledLayoutBinding((LinearLayout) rootView, titleBar, statusText);
    }

    /**
     * Returns the exception for the caller to throw; the message carries the id's
     * package-qualified resource name.
     */
    private static NullPointerException missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
