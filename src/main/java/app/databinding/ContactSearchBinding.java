/*
 * Provides typed references to a contact search screen: a clearable input with its icon, a search
 * layout and container, a result list, a full contact list with a side bar, a toolbar, an
 * empty-state label and an overlay. inflate builds the contact_search layout and delegates to
 * bind. bind looks up ten children in a fixed order, each of them required, and throws a
 * NullPointerException carrying the resource name of the first one missing. The root itself is not
 * looked up; it is cast to ConstraintLayout when the binding is built.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.ClearEditText;
import com.ixlevel.whochat.ui.view.OcToolBar;
import com.ixlevel.whochat.ui.view.sort.SideBar;
import com.ixlevel.whochat.ui.view.search.SearchLayout;

public final class ContactSearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ClearEditText searchInput;

    @NonNull
    public final AppCompatImageView clearIcon;

    @NonNull
    public final SearchLayout searchLayout;

    @NonNull
    public final LinearLayoutCompat container;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final RecyclerView contactList;

    @NonNull
    public final SideBar sideBar;

    @NonNull
    public final OcToolBar toolBar;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final View overlay;

    /**
     * Assigns the arguments unchecked. resultList and contactList share a type, so a caller that
     * passes them in the wrong order compiles and binds the two lists backwards.
     */
    public ContactSearchBinding(@NonNull ConstraintLayout root, @NonNull ClearEditText searchInput,
            @NonNull AppCompatImageView clearIcon, @NonNull SearchLayout searchLayout,
            @NonNull LinearLayoutCompat container, @NonNull RecyclerView resultList,
            @NonNull RecyclerView contactList, @NonNull SideBar sideBar,
            @NonNull OcToolBar toolBar, @NonNull TextView emptyText, @NonNull View overlay) {
        this.root = root;
        this.searchInput = searchInput;
        this.clearIcon = clearIcon;
        this.searchLayout = searchLayout;
        this.container = container;
        this.resultList = resultList;
        this.contactList = contactList;
        this.sideBar = sideBar;
        this.toolBar = toolBar;
        this.emptyText = emptyText;
        this.overlay = overlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ContactSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false even when attachToParent is true, so bind receives the inflated root
        // rather than the parent; the parent still shapes the root's layout params.
        View root = inflater.inflate(LayoutIds.contact_search, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return ContactSearchBinding.bind(root);
    }

    @NonNull
    public static ContactSearchBinding bind(@NonNull View rootView) {
        int id;
        // On a break, id still holds the value whose lookup failed, and the code after the block
        // turns it into a resource name.
        missingId: {
            id = ResourceIds.search_input;
            // The implicit cast to ClearEditText throws ClassCastException if a view of another
            // class sits under search_input.
            ClearEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ResourceIds.clear_icon;
            AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }

            id = ResourceIds.search_layout;
            SearchLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = ResourceIds.search_container;
            LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = ResourceIds.result_list;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            // Both list lookups use different ids, result_list and contact_list, so each field
            // gets its own RecyclerView even though the types match.
            id = ResourceIds.contact_list;
            RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
            if (contactList == null) {
                break missingId;
            }

            id = ResourceIds.side_bar;
            SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
            if (sideBar == null) {
                break missingId;
            }

            // The same tool_bar id is looked up by ChatSearchBinding and RefreshListBinding.
            id = ResourceIds.tool_bar;
            OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = ResourceIds.contact_empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ResourceIds.contact_overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            return new ContactSearchBinding((ConstraintLayout) rootView, searchInput, clearIcon,
                    searchLayout, container, resultList, contactList, sideBar, toolBar, emptyText,
                    overlay);
        }
        // getResourceName gives the full resource name of the failing id for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
