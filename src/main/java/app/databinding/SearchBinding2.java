/*
 * Binds a search layout rooted at a LinearLayoutCompat: an AppCompatEditText input, two
 * RecyclerViews, a RelativeLayout container, a tool bar and a divider. inflate and inflateInto
 * create the view from LayoutIds.search and call bind. bind finds six children by id, throws
 * naming the first absent one, and otherwise builds the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class SearchBinding2 implements ViewBinding {
    public final LinearLayoutCompat rootLayout;
    public final View divider;
    public final RecyclerView list1;
    public final RecyclerView list2;
    public final RelativeLayout container;
    public final OcToolBar toolBar;
    public final AppCompatEditText searchInput;

    /**
     * divider is the last parameter but the second declared field, and bind's call follows this
     * parameter order. list1 and list2 share a type, so swapping them still compiles.
     */
    public SearchBinding2(
            LinearLayoutCompat rootLayout,
            AppCompatEditText searchInput,
            RecyclerView list1,
            RecyclerView list2,
            RelativeLayout container,
            OcToolBar toolBar,
            View divider) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.list1 = list1;
        this.list2 = list2;
        this.container = container;
        this.toolBar = toolBar;
        this.searchInput = searchInput;
    }

    /**
     * With no parent, the root's layout_ attributes are not resolved at inflation time.
     */
    public static SearchBinding2 inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    public static SearchBinding2 inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the return value as the layout root that bind casts; addView
        // then attaches it when requested, which needs a non-null parent.
        View view = inflater.inflate(LayoutIds.search, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public static SearchBinding2 bind(View view) {

        // Declared before the chain, but each is read only inside the branch where it was just
        // assigned and checked.
        AppCompatEditText searchInput;
        RecyclerView list1;
        RecyclerView list2;
        RelativeLayout container;
        OcToolBar toolBar;
        View divider;
        int viewId;
        searchInput = ViewBindings.findChildViewById(view, viewId = ResourceIds.search_input);
        if (searchInput != null) {
            list1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.search_list1);
            if (list1 != null) {
                list2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.search_list2);
                if (list2 != null) {
                    container = ViewBindings.findChildViewById(view, viewId = ResourceIds.search_container);
                    if (container != null) {
                        // Shared tool_bar id, also used by HomeBinding and ProfileBinding5.
                        toolBar = ViewBindings.findChildViewById(view, viewId = ResourceIds.tool_bar);
                        if (toolBar != null) {
                            divider = ViewBindings.findChildViewById(view, viewId = ResourceIds.search_divider);
                            if (divider != null) {
                                return new SearchBinding2((LinearLayoutCompat) view, searchInput, list1, list2, container, toolBar, divider);
                            }
                        }
                    }
                }
            }
        }

        // Reached when any of the six lookups returns null; viewId names that one, and the lookups
        // after it are skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }
}
