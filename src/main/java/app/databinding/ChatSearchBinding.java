/*
 * Gives typed access to the views of the chat search screen. inflate builds the layout from a
 * LayoutInflater and hands the new root to bind. bind looks up each required child by resource id,
 * wraps the two included sub-layouts in their own binding objects and constructs an instance
 * holding every reference. Lookups run in a fixed order inside a labeled block. The first lookup
 * that returns null ends the block and raises a NullPointerException naming that id, so a returned
 * binding always has every field filled.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ChatSearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatEditText firstEditText;

    @NonNull
    public final AppCompatEditText secondEditText;

    /**
     * Holds a CardBinding built from the view found under header_item, not the raw included view.
     */
    @NonNull
    public final CardBinding headerItem;

    /**
     * Holds a TextLayoutBinding built from the view found under footer_item, not the raw view.
     */
    @NonNull
    public final TextLayoutBinding footerItem;

    @NonNull
    public final AppCompatImageView icon1;

    @NonNull
    public final AppCompatImageView icon2;

    @NonNull
    public final AppCompatImageView icon3;

    @NonNull
    public final LinearLayoutCompat topBar;

    @NonNull
    public final LinearLayoutCompat bottomBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final OcToolBar toolBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final AppCompatTextView actionText;

    @NonNull
    public final View divider;

    /**
     * Stores the references as given without checking them; only bind guarantees that all are
     * present, so direct callers must supply matching views themselves.
     */
    public ChatSearchBinding(@NonNull ConstraintLayout root, @NonNull NestedScrollView scrollView, @NonNull AppCompatEditText firstEditText, @NonNull AppCompatEditText secondEditText, @NonNull CardBinding headerItem, @NonNull TextLayoutBinding footerItem, @NonNull AppCompatImageView icon1, @NonNull AppCompatImageView icon2, @NonNull AppCompatImageView icon3, @NonNull LinearLayoutCompat topBar, @NonNull LinearLayoutCompat bottomBar, @NonNull RecyclerView recyclerView, @NonNull OcToolBar toolBar, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView hintText, @NonNull AppCompatTextView actionText, @NonNull View divider) {
        this.root = root;
        this.scrollView = scrollView;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.headerItem = headerItem;
        this.footerItem = footerItem;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.recyclerView = recyclerView;
        this.toolBar = toolBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.actionText = actionText;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ChatSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params, and the
        // view is left detached for the caller to place.
        return ChatSearchBinding.inflate(inflater, null, false);
    }

    @NonNull
    public static ChatSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false even when attachToParent is true. The parent still
        // supplies layout params, and because attaching is done separately by addView, the view
        // handed to bind is the inflated root rather than the parent.
        View root = inflater.inflate(LayoutIds.chat_search, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this call throws.
            parent.addView(root);
        }
        return ChatSearchBinding.bind(root);
    }

    @NonNull
    public static ChatSearchBinding bind(@NonNull View rootView) {
        // Keeps the id of the current lookup so that, after a failed check, the code below the
        // block knows which id to report.
        int id;
        // Every break jumps past the return to the error path after the block; reaching the return
        // means all lookups succeeded.
        missingId: {
            id = ResourceIds.scroll_view;
            // findChildViewById searches the root's children and their descendants but never the
            // root itself. The assignment then casts the result, so a view of another class under
            // this id fails with ClassCastException instead of the missing-view error.
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = ResourceIds.first_edit_text;
            AppCompatEditText firstEditText = ViewBindings.findChildViewById(rootView, id);
            if (firstEditText == null) {
                break missingId;
            }

            id = ResourceIds.second_edit_text;
            AppCompatEditText secondEditText = ViewBindings.findChildViewById(rootView, id);
            if (secondEditText == null) {
                break missingId;
            }

            id = ResourceIds.header_item;
            View headerItem = ViewBindings.findChildViewById(rootView, id);
            if (headerItem == null) {
                break missingId;
            }
            // Only the presence of the included view is checked here; its inner views are left to
            // CardBinding.bind.
            CardBinding binding_headerItem = CardBinding.bind(headerItem);

            id = ResourceIds.footer_item;
            View footerItem = ViewBindings.findChildViewById(rootView, id);
            if (footerItem == null) {
                break missingId;
            }
            TextLayoutBinding binding_footerItem = TextLayoutBinding.bind(footerItem);

            id = ResourceIds.first_icon;
            AppCompatImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }

            id = ResourceIds.second_icon;
            AppCompatImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }

            id = ResourceIds.third_icon;
            AppCompatImageView icon3 = ViewBindings.findChildViewById(rootView, id);
            if (icon3 == null) {
                break missingId;
            }

            id = ResourceIds.top_bar;
            LinearLayoutCompat topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = ResourceIds.bottom_bar;
            LinearLayoutCompat bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }

            id = ResourceIds.search_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // tool_bar is the same id that ContactSearchBinding and RefreshListBinding look up.
            id = ResourceIds.tool_bar;
            OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = ResourceIds.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.hint_text;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds.action_text;
            AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast rather than looked up, because findChildViewById never matches it.
            // A root of another class throws ClassCastException here, after all the child checks
            // have passed.
            return new ChatSearchBinding((ConstraintLayout) rootView, scrollView, firstEditText,
                    secondEditText, binding_headerItem, binding_footerItem, icon1, icon2, icon3,
                    topBar, bottomBar, recyclerView, toolBar, titleText, subtitleText, hintText,
                    actionText, divider);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so the message
        // names the view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
