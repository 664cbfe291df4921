/*
 * Binds the list_toolbar layout: a LinearLayoutCompat root holding a search field, two
 * RecyclerViews, an OcToolBar, a hint text, and two included sub-layouts wrapped in their own
 * bindings. inflate produces the view, and bind resolves the children in a fixed order, stopping
 * at the first missing id and throwing a NullPointerException that names it. Only the
 * three-argument inflate is provided, so callers always choose a parent and whether to attach.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ListToolbarBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatEditText searchEdit;

    /**
     * Child binding for the view with id rootOnlyInclude, built by RootOnlyBinding.bind from that
     * view.
     */
    @NonNull
    public final RootOnlyBinding rootOnlyInclude;

    /**
     * Child binding for the view with id cardInclude, built by CardBinding.bind from that view.
     */
    @NonNull
    public final CardBinding cardInclude;

    @NonNull
    public final RecyclerView primaryList;

    @NonNull
    public final RecyclerView secondaryList;

    @NonNull
    public final OcToolBar toolbar;

    @NonNull
    public final AppCompatTextView hintText;

    public ListToolbarBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatEditText searchEdit,
                              @NonNull RootOnlyBinding rootOnlyInclude, @NonNull CardBinding cardInclude,
                              @NonNull RecyclerView primaryList, @NonNull RecyclerView secondaryList,
                              @NonNull OcToolBar toolbar, @NonNull AppCompatTextView hintText) {
        this.rootView = rootView;
        this.searchEdit = searchEdit;
        this.rootOnlyInclude = rootOnlyInclude;
        this.cardInclude = cardInclude;
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
        this.toolbar = toolbar;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ListToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // parent supplies layout params only; attaching is explicit below and requires parent to
        // be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.list_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListToolbarBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id at the first view that was
        // missing, and later ids are never searched.
        missingId: {
            id = ResourceIds.searchEdit;
            AppCompatEditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit == null) {
                break missingId;
            }

            id = ResourceIds.rootOnlyInclude;
            View rootOnlyView = ViewBindings.findChildViewById(rootView, id);
            if (rootOnlyView == null) {
                break missingId;
            }
            // The include is wrapped as soon as it is found, before the next id is tried. An
            // exception from RootOnlyBinding.bind propagates directly instead of going through the
            // message built below.
            RootOnlyBinding rootOnlyInclude = RootOnlyBinding.bind(rootOnlyView);

            id = ResourceIds.cardInclude;
            View cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }
            // As with the include above, CardBinding.bind runs before the lists are looked up, and
            // any exception it throws bypasses the missingId exit.
            CardBinding cardInclude = CardBinding.bind(cardView);

            id = ResourceIds.primaryList;
            RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
            if (primaryList == null) {
                break missingId;
            }

            id = ResourceIds.secondaryList;
            RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
            if (secondaryList == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.hintText;
            AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the root is not a LinearLayoutCompat.
            return new ListToolbarBinding((LinearLayoutCompat) rootView, searchEdit, rootOnlyInclude,
                    cardInclude, primaryList, secondaryList, toolbar, hintText);
        }
        // Example: with every view present except toolbar, id is ResourceIds.toolbar here, and the
        // message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
