/*
 * Binds the animated loading layout to typed fields: a Lottie animation view, an inner content
 * layout, a toolbar and title and subtitle text views. Both inflate overloads inflate
 * LayoutIds.lottie_loading without attaching, add the root to the parent if asked, and then call
 * bind. bind resolves five ids in order and either returns a complete binding or throws an error
 * naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class LottieLoadingBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final LottieAnimationView loadingAnimation;

    /**
     * Unlike the root, this is a separate LinearLayoutCompat, found by the content_layout id
     * inside the tree.
     */
    @NonNull
    public final LinearLayoutCompat contentLayout;

    @NonNull
    public final OcToolBar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    public LottieLoadingBinding(@NonNull LinearLayoutCompat rootView,
                                @NonNull LottieAnimationView loadingAnimation,
                                @NonNull LinearLayoutCompat contentLayout, @NonNull OcToolBar toolbar,
                                @NonNull TextView titleText, @NonNull TextView subtitleText) {
        this.rootView = rootView;
        this.loadingAnimation = loadingAnimation;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static LottieLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the three-argument overload never reaches addView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LottieLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The inflater returns the new root because attach is false. addView then does the
        // attaching, and it needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.lottie_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LottieLoadingBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by resource name.
        int id;
        // The order is loading_animation, content_layout, toolbar, loading_title_text,
        // loading_subtitle_text. For example, a tree without the subtitle text passes four checks
        // and then leaves with id set to ResourceIds.loading_subtitle_text.
        missingId:{
            id = ResourceIds.loading_animation;
            LottieAnimationView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }
            id = ResourceIds.content_layout;
            LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            // The toolbar id is shared with other layouts in this package. Each lookup searches
            // only under this root, so the match comes from this layout's own tree.
            id = ResourceIds.toolbar;
            OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = ResourceIds.loading_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.loading_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            // The cast requires the inflated root to be a LinearLayoutCompat. The remaining
            // arguments are the views just found, in constructor order.
            return new LottieLoadingBinding((LinearLayoutCompat) rootView, loadingAnimation, contentLayout,
                    toolbar, titleText, subtitleText);
        }
        // The numeric id left from the failed step becomes its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
