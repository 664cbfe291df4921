/*
 * Gives typed access to the views of the profile layout: a ConstraintLayout root with a scroll
 * view, toolbar pieces, a progress bar, a list and several texts. inflate builds the layout from
 * LayoutIds.profile and passes it to bind, which looks up fourteen children beneath the root in a
 * fixed order. bind either returns a binding holding all of them or throws naming the first id it
 * could not find. Fields are final and set once by the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.ixlevel.whochat.ui.view.OcegProgressBar;

public final class ProfileBinding4 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatImageView startImage;

    @NonNull
    public final AppCompatImageView endImage;

    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayoutCompat toolbarLayout;

    @NonNull
    public final OcegProgressBar progressBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final OcToolBar toolBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final AppCompatTextView actionText;

    public ProfileBinding4(@NonNull ConstraintLayout root, @NonNull NestedScrollView scrollView,
                            @NonNull AppCompatImageView startImage, @NonNull AppCompatImageView endImage,
                            @NonNull View divider, @NonNull LinearLayoutCompat toolbarLayout, @NonNull OcegProgressBar progressBar,
                            @NonNull RecyclerView recyclerView, @NonNull OcToolBar toolBar, @NonNull TextView titleText,
                            @NonNull AppCompatTextView subtitleText, @NonNull TextView firstText, @NonNull TextView secondText,
                            @NonNull TextView thirdText, @NonNull AppCompatTextView actionText) {
        this.root = root;
        this.scrollView = scrollView;
        this.startImage = startImage;
        this.endImage = endImage;
        this.divider = divider;
        this.toolbarLayout = toolbarLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.toolBar = toolBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * For callers with no parent: inflates detached and leaves attaching to the caller.
     */
    @NonNull
    public static ProfileBinding4 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Always inflated with attachToRoot false so the new root view, not the parent, is
        // returned, while parent still supplies layout params. With attachToParent true, parent
        // must be non-null or addView throws.
        View root = inflater.inflate(LayoutIds.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sits inside the previous one's null check, and id is reassigned just before it,
     * so when the chain falls through, id holds the first missing view. For example, with
     * scrollView through toolbarLayout found and progressBar absent, id is ResourceIds.progressBar
     * and the message names that resource. No later view is searched after a miss, so each call
     * reports only one missing id.
     */
    @NonNull
    public static ProfileBinding4 bind(@NonNull View rootView) {
        int id = ResourceIds.scrollView;
        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
        if (scrollView != null) {
            id = ResourceIds.startImage;
            AppCompatImageView startImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
            if (startImage != null) {
                id = ResourceIds.endImage;
                AppCompatImageView endImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (endImage != null) {
                    id = ResourceIds.divider;
                    // The divider is taken as a plain View, so a view of any class with this id is
                    // accepted.
                    View divider = ViewBindings.findChildViewById(rootView, id);
                    if (divider != null) {
                        id = ResourceIds.toolbarLayout;
                        LinearLayoutCompat toolbarLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                        if (toolbarLayout != null) {
                            id = ResourceIds.progressBar;
                            OcegProgressBar progressBar = (OcegProgressBar) ViewBindings.findChildViewById(rootView, id);
                            if (progressBar != null) {
                                id = ResourceIds.recyclerView;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (recyclerView != null) {
                                    id = ResourceIds.toolBar;
                                    // Cast like the others: a view with this id but of another
                                    // class throws ClassCastException rather than the missing-view
                                    // error.
                                    OcToolBar toolBar = (OcToolBar) ViewBindings.findChildViewById(rootView, id);
                                    if (toolBar != null) {
                                        id = ResourceIds.titleText;
                                        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (titleText != null) {
                                            id = ResourceIds.subtitleText;
                                            // subtitleText and actionText must be
                                            // AppCompatTextView, while the other texts only need
                                            // to be TextView.
                                            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                            if (subtitleText != null) {
                                                id = ResourceIds.firstText;
                                                TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (firstText != null) {
                                                    id = ResourceIds.secondText;
                                                    TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (secondText != null) {
                                                        id = ResourceIds.thirdText;
                                                        TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (thirdText != null) {
                                                            id = ResourceIds.actionText;
                                                            AppCompatTextView actionText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (actionText != null) {
                                                                // The root is cast only after every child is found,
                                                                // so a missing child is reported before a root of
                                                                // the wrong type; a root that is not a
                                                                // ConstraintLayout throws ClassCastException here.
                                                                return new ProfileBinding4((ConstraintLayout) rootView, scrollView,
                                                                        startImage, endImage, divider, toolbarLayout,
                                                                        progressBar, recyclerView, toolBar, titleText,
                                                                        subtitleText, firstText, secondText, thirdText,
                                                                        actionText);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
