/*
 * Wraps the fragment_my_structures layout: a LinearLayoutCompat root holding two RecyclerViews, a
 * PublishSearchLayout and an OcToolBar, each exposed through a final field. Both inflate overloads
 * end in bind. bind checks the four children in order (navigation list, folder-or-member list,
 * search layout, toolbar) and throws for the first one that is absent.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.search.PublishSearchLayout;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class FragmentMyStructuresBinding implements ViewBinding {
    /**
     * Unlike the other fields, this one is private and reached only through getRoot().
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final RecyclerView recyclerDirectoryNavigation;

    @NonNull
    public final RecyclerView recyclerFolderOrMember;

    @NonNull
    public final PublishSearchLayout searchLayout;

    @NonNull
    public final OcToolBar toolbar;

    private FragmentMyStructuresBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull RecyclerView recyclerDirectoryNavigation,
            @NonNull RecyclerView recyclerFolderOrMember,
            @NonNull PublishSearchLayout searchLayout, @NonNull OcToolBar toolbar) {
        this.rootView = rootView;
        this.recyclerDirectoryNavigation = recyclerDirectoryNavigation;
        this.recyclerFolderOrMember = recyclerFolderOrMember;
        this.searchLayout = searchLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyStructuresBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root is not attached and gets no LayoutParams from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyStructuresBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_my_structures, parent, false);
        // With attachToParent true, parent must not be null. The view is added before bind runs,
        // so it stays in parent even if bind fails.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyStructuresBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If recycler_directory_navigation is missing, id keeps this value and the break skips
            // every later lookup, so the message names only this id.
            id = R.id.recycler_directory_navigation;
            RecyclerView recyclerDirectoryNavigation = ViewBindings.findChildViewById(rootView, id);
            if (recyclerDirectoryNavigation == null) {
                break missingId;
            }

            id = R.id.recycler_folder_or_member;
            RecyclerView recyclerFolderOrMember = ViewBindings.findChildViewById(rootView, id);
            if (recyclerFolderOrMember == null) {
                break missingId;
            }

            id = R.id.search_layout;
            PublishSearchLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayoutCompat, even
            // when all four children were found.
            return new FragmentMyStructuresBinding((LinearLayoutCompat) rootView,
                    recyclerDirectoryNavigation, recyclerFolderOrMember, searchLayout, toolbar);
        }
        // The message carries the full resource name, such as
        // "com.ixlevel.whochat:id/toolbar".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
