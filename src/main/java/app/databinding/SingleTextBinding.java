/*
 * Binds the single_text layout, a LinearLayout root with one message TextView, and fails with a
 * NullPointerException naming the id if that text is not found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class SingleTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView messageText;

    public SingleTextBinding(@NonNull LinearLayout rootView,
                             @NonNull TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The parent only supplies layout params; the add below requires a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleTextBinding bind(@NonNull View rootView) {
        // The lookup searches below rootView; a root that is not a ViewGroup yields null and
        // therefore the exception.
        TextView messageText = ViewBindings.findChildViewById(rootView, ResourceIds.messageText);
        if (messageText == null) {
            throw missing(rootView, ResourceIds.messageText);
        }
        return new SingleTextBinding((LinearLayout) rootView, messageText);
    }

    /**
     * Builds rather than throws the exception, so callers write throw missing(...) and the
     * compiler sees that path end.
     */
    private static NullPointerException missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
