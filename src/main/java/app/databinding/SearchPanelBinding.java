/*
 * Binds the search_panel layout: a ConstraintLayout root with a search bar, a ClearEditText input,
 * three icons, three option layouts, three option texts and a footer text. inflate produces the
 * view tree, and bind resolves the twelve children by id in field order, building the binding only
 * when every one is found. The first missing id ends the search and is reported by resource name
 * in a NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.ClearEditText;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class SearchPanelBinding implements ViewBinding {
    /**
     * Root of the inflated tree; bind casts whatever view it receives to ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat searchBar;

    /**
     * Found by id like the platform views, so it needs no special handling here.
     */
    @NonNull
    public final ClearEditText searchInput;

    @NonNull
    public final AppCompatImageView startIcon;

    @NonNull
    public final AppCompatImageView middleIcon;

    @NonNull
    public final AppCompatImageView endIcon;

    @NonNull
    public final LinearLayoutCompat topOptionLayout;

    @NonNull
    public final LinearLayoutCompat middleOptionLayout;

    @NonNull
    public final LinearLayoutCompat bottomOptionLayout;

    @NonNull
    public final TextView topOptionText;

    @NonNull
    public final TextView middleOptionText;

    @NonNull
    public final TextView bottomOptionText;

    @NonNull
    public final TextView footerText;

    /**
     * Parameters follow the same order in which bind looks the views up. Swapping two arguments of
     * the same type, such as the three icons, would compile and silently mix up the fields.
     */
    public SearchPanelBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat searchBar,
                              @NonNull ClearEditText searchInput, @NonNull AppCompatImageView startIcon,
                              @NonNull AppCompatImageView middleIcon, @NonNull AppCompatImageView endIcon,
                              @NonNull LinearLayoutCompat topOptionLayout,
                              @NonNull LinearLayoutCompat middleOptionLayout,
                              @NonNull LinearLayoutCompat bottomOptionLayout, @NonNull TextView topOptionText,
                              @NonNull TextView middleOptionText, @NonNull TextView bottomOptionText,
                              @NonNull TextView footerText) {
        this.rootView = rootView;
        this.searchBar = searchBar;
        this.searchInput = searchInput;
        this.startIcon = startIcon;
        this.middleIcon = middleIcon;
        this.endIcon = endIcon;
        this.topOptionLayout = topOptionLayout;
        this.middleOptionLayout = middleOptionLayout;
        this.bottomOptionLayout = bottomOptionLayout;
        this.topOptionText = topOptionText;
        this.middleOptionText = middleOptionText;
        this.bottomOptionText = bottomOptionText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists, so callers always decide on a parent and on
     * attachment.
     */
    @NonNull
    public static SearchPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // With attachToRoot false, the parent only supplies layout params; the explicit add below
        // needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.search_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so if a child is missing, the exception is thrown while
        // the view is already in parent.
        return bind(root);
    }

    @NonNull
    public static SearchPanelBinding bind(@NonNull View rootView) {
        int id;
        // id is assigned before each lookup, and the block is left at the first null, so id names
        // exactly one view: the earliest missing one in this order.
        missingId: {
            id = ResourceIds.searchBar;
            LinearLayoutCompat searchBar = ViewBindings.findChildViewById(rootView, id);
            if (searchBar == null) {
                break missingId;
            }

            id = ResourceIds.searchInput;
            ClearEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            // The three icons share a type, so only their ids tell them apart; a layout that
            // swapped those ids would still bind without error.
            id = ResourceIds.startIcon;
            AppCompatImageView startIcon = ViewBindings.findChildViewById(rootView, id);
            if (startIcon == null) {
                break missingId;
            }

            id = ResourceIds.middleIcon;
            AppCompatImageView middleIcon = ViewBindings.findChildViewById(rootView, id);
            if (middleIcon == null) {
                break missingId;
            }

            id = ResourceIds.endIcon;
            AppCompatImageView endIcon = ViewBindings.findChildViewById(rootView, id);
            if (endIcon == null) {
                break missingId;
            }

            // Option layouts are resolved before option texts; if both a layout and a text are
            // missing, the layout's id is the one reported.
            id = ResourceIds.topOptionLayout;
            LinearLayoutCompat topOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (topOptionLayout == null) {
                break missingId;
            }

            id = ResourceIds.middleOptionLayout;
            LinearLayoutCompat middleOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (middleOptionLayout == null) {
                break missingId;
            }

            id = ResourceIds.bottomOptionLayout;
            LinearLayoutCompat bottomOptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomOptionLayout == null) {
                break missingId;
            }

            id = ResourceIds.topOptionText;
            TextView topOptionText = ViewBindings.findChildViewById(rootView, id);
            if (topOptionText == null) {
                break missingId;
            }

            id = ResourceIds.middleOptionText;
            TextView middleOptionText = ViewBindings.findChildViewById(rootView, id);
            if (middleOptionText == null) {
                break missingId;
            }

            id = ResourceIds.bottomOptionText;
            TextView bottomOptionText = ViewBindings.findChildViewById(rootView, id);
            if (bottomOptionText == null) {
                break missingId;
            }

            id = ResourceIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeed; the root cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new SearchPanelBinding((ConstraintLayout) rootView, searchBar, searchInput, startIcon,
                    middleIcon, endIcon, topOptionLayout, middleOptionLayout, bottomOptionLayout, topOptionText,
                    middleOptionText, bottomOptionText, footerText);
        }
        // getResourceName turns the numeric id into its package-qualified name for the message.
        // For example, with only footerText missing, the message carries footerText's name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
