/*
 * Binds a pull-to-refresh list screen under a LinearLayoutCompat root. The screen is built on
 * SmartRefreshLayout with its classic header and footer, a RecyclerView, a toolbar, an empty-state
 * label, a content frame and a status area. inflate creates refresh_list and passes the root to
 * bind. bind resolves the eight children by id in order, throws a NullPointerException with the
 * resource name of the first absent one, and returns a binding only when every view is present.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class RefreshListBinding implements ViewBinding {
    /**
     * The root field here is named rootView, unlike the root field of the other screen bindings;
     * getRoot returns it.
     */
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ClassicsFooter footer;

    @NonNull
    public final ClassicsHeader header;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final OcToolBar toolBar;

    @NonNull
    public final LinearLayout statusLayout;

    public RefreshListBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView emptyText,
            @NonNull FrameLayout contentFrame, @NonNull RecyclerView recyclerView,
            @NonNull ClassicsFooter footer, @NonNull ClassicsHeader header,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull OcToolBar toolBar,
            @NonNull LinearLayout statusLayout) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.contentFrame = contentFrame;
        this.recyclerView = recyclerView;
        this.footer = footer;
        this.header = header;
        this.refreshLayout = refreshLayout;
        this.toolBar = toolBar;
        this.statusLayout = statusLayout;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false, so bind receives the inflated root rather than the parent; the
        // parent only supplies layout params here.
        View root = inflater.inflate(LayoutIds.refresh_list, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return RefreshListBinding.bind(root);
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.refresh_empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ResourceIds.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = ResourceIds.refresh_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.refresh_footer;
            // The header and footer are found by their own ids anywhere below the root, so bind
            // does not depend on them being direct children of refreshLayout.
            ClassicsFooter footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            id = ResourceIds.refresh_header;
            ClassicsHeader header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            id = ResourceIds.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // This is the same tool_bar id that the two search-screen bindings use.
            id = ResourceIds.tool_bar;
            OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = ResourceIds.status_layout;
            LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
            if (statusLayout == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayoutCompat; any other class
            // throws ClassCastException after all the lookups have succeeded.
            return new RefreshListBinding((LinearLayoutCompat) rootView, emptyText, contentFrame,
                    recyclerView, footer, header, refreshLayout, toolBar, statusLayout);
        }
        // id still holds the lookup that failed, so the message names exactly the view that broke
        // the chain.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
