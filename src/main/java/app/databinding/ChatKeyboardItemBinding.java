/*
 * Holds typed references to the views of the chat keyboard item layout: a constraint-layout root,
 * an image, a long-press layout and six text views. inflate builds the layout from its resource
 * and hands the root to bind, which looks up each child by resource id in a fixed order. bind
 * either returns a binding with all nine references or throws, naming the first id it could not
 * find. Callers then reach the views through the public final fields, which are set only in the
 * constructor, and through getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.keyboard.view.LongPressLayout;

public final class ChatKeyboardItemBinding implements ViewBinding {
    /**
     * The root itself, which getRoot returns. bind fills it by casting the passed view to
     * ConstraintLayout, so a root of any other type fails with a ClassCastException.
     */
    @NonNull public final ConstraintLayout rootView;

    @NonNull public final ImageView image;

    @NonNull public final LongPressLayout longPressLayout;

    @NonNull public final AppCompatTextView firstText;

    @NonNull public final TextView secondText;

    @NonNull public final AppCompatTextView thirdText;

    @NonNull public final AppCompatTextView fourthText;

    @NonNull public final TextView fifthText;

    @NonNull public final AppCompatTextView sixthText;

    public ChatKeyboardItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
        @NonNull LongPressLayout longPressLayout, @NonNull AppCompatTextView firstText,
        @NonNull TextView secondText, @NonNull AppCompatTextView thirdText,
        @NonNull AppCompatTextView fourthText, @NonNull TextView fifthText,
        @NonNull AppCompatTextView sixthText) {
        this.rootView = rootView;
        this.image = image;
        this.longPressLayout = longPressLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ChatKeyboardItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater take layout parameters from
        // parent without adding the view. The add happens on the next lines only when
        // attachToParent is true, so the child is added at most once.
        View root = inflater.inflate(LayoutIds.chat_keyboard_item, parent, false);
        if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static ChatKeyboardItemBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each lookup stores its id in id before searching, so a break hands the block's exit the
        // exact id that failed. Example: if the image and long-press layout are found but the
        // first text view is not, id holds keyboard_item_first_text when the break lands below,
        // and the remaining five lookups are skipped.
        missingId: {
            id = ResourceIds.keyboard_item_image;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // yields null when rootView is not a ViewGroup, so a bare view fails on this first
            // lookup.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = ResourceIds.keyboard_item_long_press;
            LongPressLayout longPressLayout = ViewBindings.findChildViewById(rootView, id);
            if (longPressLayout == null) {
                break missingId;
            }

            id = ResourceIds.keyboard_item_first_text;
            AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.keyboard_item_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ResourceIds.keyboard_item_third_text;
            AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ResourceIds.keyboard_item_fourth_text;
            AppCompatTextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = ResourceIds.keyboard_item_fifth_text;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = ResourceIds.keyboard_item_sixth_text;
            AppCompatTextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            // Reached only after all eight lookups succeed; the cast requires the layout's root to
            // be a ConstraintLayout.
            return new ChatKeyboardItemBinding((ConstraintLayout) rootView, image, longPressLayout,
                firstText, secondText, thirdText, fourthText, fifthText, sixthText);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the error
        // message names the missing view instead of showing a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
