/*
 * Binds a layout whose ConstraintLayout root holds one RecyclerView. inflate creates the view from
 * LayoutIds.recyclerLayout, attaches it to parent when asked, and passes it to bind; bind finds
 * the list beneath the root and throws with the resource name if it is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class RecyclerLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // Inflated detached so the root view itself comes back; attachToParent true needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.recyclerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerLayoutBinding bind(@NonNull View rootView) {
        int recyclerId = ResourceIds.listRecyclerView;
        // Uses the same list id as CardListBinding. The generic lookup infers RecyclerView, so no
        // cast is written, but a view of another class still fails at this assignment.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, recyclerId);
        if (recyclerView != null) {
            return new RecyclerLayoutBinding((ConstraintLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(recyclerId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
