/*
 * Binds the loading-status layout: a progress bar and two text views under a ConstraintLayout
 * root. inflate builds the tree from LayoutIds.loading_status, and bind resolves the children.
 * bind throws if any of its three lookups fails, naming that id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class LoadingStatusBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * This holds the same object as rootView, because bind fills it by casting the root rather
     * than by looking up an id.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView detailText;

    public LoadingStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout,
                                @NonNull ProgressBar progressBar, @NonNull TextView messageText,
                                @NonNull TextView detailText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.messageText = messageText;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The parent is passed only so layout parameters can be generated; attaching is left to
        // addView below. That call needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.loading_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingStatusBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by resource name.
        int id;
        missingId:{
            // This cast runs before any lookup, so a root that is not a ConstraintLayout fails
            // with ClassCastException rather than with the missing-view message.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            // The lookups go in the order progress_bar, message_text, detail_text. id is updated
            // before each search so the error path can name the one that failed.
            id = ResourceIds.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = ResourceIds.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ResourceIds.detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // rootView and contentLayout are passed the same instance, so calls on either field
            // act on one view.
            return new LoadingStatusBinding((ConstraintLayout) rootView, contentLayout, progressBar, messageText,
                    detailText);
        }
        // This is reached only by a break from the labeled block. id then holds the child that
        // could not be found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
