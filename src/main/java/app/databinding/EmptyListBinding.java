/*
 * Binds a list screen layout made of a list, a loading view, two texts, a ViewStub, a
 * ConstraintLayout Group and a toolbar. inflate creates the view from LayoutIds.emptyList and
 * calls bind. bind resolves seven children in order, casts the root to ConstraintLayout and builds
 * the binding. Any child that is not found ends in a NullPointerException naming its id. The
 * references are resolved once, when the binding is built, and are never looked up again.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class EmptyListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Found only while the stub is still in the tree. A ViewStub removes itself from its parent
     * when it is inflated, so calling bind on a root whose stub was already inflated fails at this
     * first lookup.
     */
    @NonNull
    public final ViewStub emptyStub;

    /**
     * A ConstraintLayout Group helper, which applies its own visibility to the views it
     * references.
     */
    @NonNull
    public final Group contentGroup;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final View loadingView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final OcToolBar toolbar;

    public EmptyListBinding(@NonNull ConstraintLayout root, @NonNull ViewStub emptyStub,
        @NonNull Group contentGroup, @NonNull RecyclerView listView, @NonNull View loadingView,
        @NonNull TextView emptyText, @NonNull TextView actionText, @NonNull OcToolBar toolbar) {
        this.root = root;
        this.emptyStub = emptyStub;
        this.contentGroup = contentGroup;
        this.listView = listView;
        this.loadingView = loadingView;
        this.emptyText = emptyText;
        this.actionText = actionText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static EmptyListBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        int root = LayoutIds.emptyList;
        // The inflater takes layout parameters from parent but does not attach the view;
        // attaching, when asked, is done just below. With attachToParent true, parent must be
        // non-null.
        View view = inflater.inflate(root, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static EmptyListBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order sets which id is reported: if both listView and emptyText are missing,
        // the error names listView, because its check comes first.
        missingId: {
            id = ResourceIds.emptyStub;
            ViewStub emptyStub = ViewBindings.findChildViewById(rootView, id);
            if (emptyStub == null) {
                break missingId;
            }

            id = ResourceIds.contentGroup;
            Group contentGroup = ViewBindings.findChildViewById(rootView, id);
            if (contentGroup == null) {
                break missingId;
            }

            id = ResourceIds.listView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ResourceIds.loadingView;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds.emptyText;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ResourceIds.actionText;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // Uses the same ResourceIds.toolbar id as CodeInputBinding and ProfileEditBinding, so
            // all three layouts give their OcToolBar that id.
            id = ResourceIds.toolbar;
            OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all seven children were found. The cast throws ClassCastException
            // if the root is not a ConstraintLayout.
            return new EmptyListBinding((ConstraintLayout) rootView, emptyStub, contentGroup,
                    listView, loadingView, emptyText, actionText, toolbar);
        }
        // id still holds the value from the step that broke out, so the message names exactly the
        // view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
