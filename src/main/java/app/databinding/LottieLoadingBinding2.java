/*
 * Gives typed access to a loading layout: a Lottie animation view, an inner linear layout and two
 * text views under a linear-layout root. inflate creates the layout from its resource and passes
 * the root to bind. bind resolves the four children by id in order and returns a binding, or
 * throws naming the first id that has no matching view. The fields are set once in the constructor
 * and never reassigned.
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

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieLoadingBinding2 implements ViewBinding {
    @NonNull public final LinearLayoutCompat rootView;

    @NonNull public final LottieAnimationView animationView;

    @NonNull public final LinearLayoutCompat innerLayout;

    @NonNull public final TextView firstText;

    @NonNull public final TextView secondText;

    public LottieLoadingBinding2(@NonNull LinearLayoutCompat rootView,
        @NonNull LottieAnimationView animationView, @NonNull LinearLayoutCompat innerLayout,
        @NonNull TextView firstText, @NonNull TextView secondText) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.innerLayout = innerLayout;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LottieLoadingBinding2 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here. The view is added to it below when
        // attachToParent is true, and in that case parent must be non-null.
        View root = inflater.inflate(LayoutIds.lottie_loading, parent, false);
        if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static LottieLoadingBinding2 bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each step records its id before searching. Example: with the animation and inner layout
        // present but lottie_first_text absent, the message names lottie_first_text, and
        // lottie_second_text is never looked up.
        missingId: {
            id = ResourceIds.lottie_animation;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = ResourceIds.lottie_inner_layout;
            LinearLayoutCompat innerLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerLayout == null) {
                break missingId;
            }

            id = ResourceIds.lottie_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.lottie_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayoutCompat; the inner layout is a
            // separate descendant of the same type.
            return new LottieLoadingBinding2((LinearLayoutCompat) rootView, animationView,
                innerLayout, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
