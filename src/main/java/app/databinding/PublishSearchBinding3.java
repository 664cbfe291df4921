/*
 * Gives typed access to the publish search layout. inflate builds it from
 * LayoutIds.publish_search, and bind finds four required descendants (two RecyclerViews, a
 * PublishSearchLayout and an OcToolBar), then wraps them with the root cast to LinearLayoutCompat.
 * The first missing view ends bind with an exception naming its resource, so a returned instance
 * has no null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.imkit.widget.view.search.PublishSearchLayout;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class PublishSearchBinding3 implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat rootLayout;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final PublishSearchLayout searchLayout;

    @NonNull
    public final OcToolBar toolBar;

    /**
     * Stores the views as given, with no lookup or null check.
     */
    public PublishSearchBinding3(@NonNull LinearLayoutCompat rootLayout,
                                 @NonNull RecyclerView firstList,
                                 @NonNull RecyclerView secondList,
                                 @NonNull PublishSearchLayout searchLayout,
                                 @NonNull OcToolBar toolBar) {
        this.rootLayout = rootLayout;
        this.firstList = firstList;
        this.secondList = secondList;
        this.searchLayout = searchLayout;
        this.toolBar = toolBar;
    }


    /**
     * get root layout.
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PublishSearchBinding3 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is unattached and has no parent-derived
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PublishSearchBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching LayoutParams. Attachment
        // happens solely through the addView below, so a true attachToParent needs a non-null
        // parent.
        View root = inflater.inflate(LayoutIds.publish_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PublishSearchBinding3 bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so on break it names the view that was missing. If
        // searchLayout is absent, the message names publish_search_layout and the toolbar lookup
        // is skipped.
        missingId:
        {
            id = ResourceIds.publish_first_list;
            // findChildViewById skips rootView itself and returns null when nothing matches; a
            // view of the wrong class fails the assignment with ClassCastException.
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = ResourceIds.publish_second_list;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            id = ResourceIds.publish_search_layout;
            PublishSearchLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = ResourceIds.publish_tool_bar;
            OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            // The root must be a LinearLayoutCompat, or this cast throws ClassCastException.
            return new PublishSearchBinding3((LinearLayoutCompat) rootView,
                    firstList,
                    secondList,
                    searchLayout,
                    toolBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
