/*
 * Binds a scrolling layout whose NestedScrollView root wraps a constraint layout. That layout
 * holds two Groups, a Flow helper, a recycler view, a plain view, a linear layout, a ViewStub and
 * two text views. inflate builds the layout from its resource and passes the root to bind. bind
 * resolves the ten children by id in a fixed order, then either builds the binding or throws
 * naming the first id it could not match. The Groups and the Flow are constraint helpers that act
 * on the views they reference, such as shared visibility or arrangement, rather than drawing
 * content themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ScrollContentBinding implements ViewBinding {
    @NonNull public final NestedScrollView rootView;

    @NonNull public final ConstraintLayout contentLayout;

    @NonNull public final Group firstGroup;

    @NonNull public final Group secondGroup;

    @NonNull public final RecyclerView recyclerView;

    @NonNull public final View plainView;

    @NonNull public final Flow flow;

    @NonNull public final LinearLayout linearLayout;

    /**
     * The stub as found at bind time. Once inflated, a ViewStub removes itself from the hierarchy,
     * so this reference then no longer points at a view in the layout.
     */
    @NonNull public final ViewStub viewStub;

    @NonNull public final TextView firstText;

    @NonNull public final TextView secondText;

    public ScrollContentBinding(@NonNull NestedScrollView rootView,
        @NonNull ConstraintLayout contentLayout, @NonNull Group firstGroup,
        @NonNull Group secondGroup, @NonNull RecyclerView recyclerView, @NonNull View plainView,
        @NonNull Flow flow, @NonNull LinearLayout linearLayout, @NonNull ViewStub viewStub,
        @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.firstGroup = firstGroup;
        this.secondGroup = secondGroup;
        this.recyclerView = recyclerView;
        this.plainView = plainView;
        this.flow = flow;
        this.linearLayout = linearLayout;
        this.viewStub = viewStub;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ScrollContentBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters here; the child is added by hand below
        // when attachToParent is set.
        View root = inflater.inflate(LayoutIds.scroll_content, parent, false);
        if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static ScrollContentBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // id is written before each lookup. Example: with the first four views present and
        // scroll_plain_view absent, the error names scroll_plain_view and the remaining five
        // lookups are skipped.
        missingId: {
            id = ResourceIds.scroll_content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ResourceIds.scroll_first_group;
            Group firstGroup = ViewBindings.findChildViewById(rootView, id);
            if (firstGroup == null) {
                break missingId;
            }

            id = ResourceIds.scroll_second_group;
            Group secondGroup = ViewBindings.findChildViewById(rootView, id);
            if (secondGroup == null) {
                break missingId;
            }

            id = ResourceIds.scroll_recycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.scroll_plain_view;
            View plainView = ViewBindings.findChildViewById(rootView, id);
            if (plainView == null) {
                break missingId;
            }

            id = ResourceIds.scroll_flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = ResourceIds.scroll_linear_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = ResourceIds.scroll_view_stub;
            ViewStub viewStub = ViewBindings.findChildViewById(rootView, id);
            if (viewStub == null) {
                break missingId;
            }

            id = ResourceIds.scroll_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.scroll_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // Reached only when all ten lookups found a view; the cast requires a NestedScrollView
            // root.
            return new ScrollContentBinding((NestedScrollView) rootView, contentLayout, firstGroup,
                secondGroup, recyclerView, plainView, flow, linearLayout, viewStub, firstText,
                secondText);
        }
        // getResourceName gives the full package:type/name of the failed id, so the exception
        // message identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
