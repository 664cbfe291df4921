/*
 * Binds a list screen whose layout combines a Compose host, two icons, a RecyclerView and an
 * empty-state label. inflate creates the layout and passes its root to bind. bind resolves the
 * five children by id in order, stops at the first absent one with a NullPointerException naming
 * it, and otherwise returns an instance with the root cast to ConstraintLayout. There is no
 * single-argument inflate overload, so callers always choose a parent and an attach mode.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ComposeListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ComposeView composeView;

    @NonNull
    public final AppCompatImageView iconLeft;

    @NonNull
    public final AppCompatImageView iconRight;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView emptyText;

    public ComposeListBinding(@NonNull ConstraintLayout root, @NonNull ComposeView composeView, @NonNull AppCompatImageView iconLeft, @NonNull AppCompatImageView iconRight, @NonNull RecyclerView recyclerView, @NonNull TextView emptyText) {
        this.root = root;
        this.composeView = composeView;
        this.iconLeft = iconLeft;
        this.iconRight = iconRight;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ComposeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to supply layout params. Attaching, when requested, happens in
        // the next step and requires a non-null parent.
        View root = inflater.inflate(LayoutIds.compose_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ComposeListBinding.bind(root);
    }

    @NonNull
    public static ComposeListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }

            id = ResourceIds.left_icon;
            AppCompatImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconLeft == null) {
                break missingId;
            }

            // iconRight is found under image_icon, the same id that ImagePagerBinding2 binds as
            // its image, while iconLeft uses left_icon.
            id = ResourceIds.image_icon;
            AppCompatImageView iconRight = ViewBindings.findChildViewById(rootView, id);
            if (iconRight == null) {
                break missingId;
            }

            id = ResourceIds.compose_recycler_view;
            // A ClassCastException is raised here instead of the missing-view error if the view
            // under this id is not a RecyclerView.
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.compose_empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException at this cast.
            return new ComposeListBinding((ConstraintLayout) rootView, composeView, iconLeft,
                    iconRight, recyclerView, emptyText);
        }
        // id still holds the lookup that failed, so the message names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
