/*
 * Binds a dialog layout that has a close icon, title and message texts, two dividers and three
 * WheelView pickers named for year, month and day. inflate creates the view from
 * LayoutIds.wheelDialog and calls bind. bind resolves eight children in order, casts the root to
 * ConstraintLayout and builds the binding. It throws a NullPointerException naming the first
 * missing id. No wheel data, ranges or listeners are set here; the wheels are only exposed.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zyyoona7.wheel.WheelView;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class WheelDialogBinding implements ViewBinding {
    /**
     * The root handed to bind, after a cast; getRoot returns this same reference.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView closeIcon;

    /**
     * Looked up under ResourceIds.wheelTitleText and not a shared title id, so this layout's title
     * must carry that id.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final View divider;

    @NonNull
    public final View footerDivider;

    /**
     * Three WheelView fields with separate ids. Keeping days valid for a chosen month is not
     * handled by the binding.
     */
    @NonNull
    public final WheelView yearWheel;

    @NonNull
    public final WheelView monthWheel;

    @NonNull
    public final WheelView dayWheel;

    public WheelDialogBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView closeIcon,
        @NonNull TextView titleText, @NonNull TextView messageText, @NonNull View divider,
        @NonNull View footerDivider, @NonNull WheelView yearWheel, @NonNull WheelView monthWheel,
        @NonNull WheelView dayWheel) {
        this.root = root;
        this.closeIcon = closeIcon;
        this.titleText = titleText;
        this.messageText = messageText;
        this.divider = divider;
        this.footerDivider = footerDivider;
        this.yearWheel = yearWheel;
        this.monthWheel = monthWheel;
        this.dayWheel = dayWheel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static WheelDialogBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        int root = LayoutIds.wheelDialog;
        // attachToRoot is false, so the inflater returns the dialog root itself and not parent,
        // and bind receives the ConstraintLayout it expects.
        View view = inflater.inflate(root, parent, false);
        // With attachToParent true, parent must be non-null, or addView throws before bind is
        // called.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static WheelDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go closeIcon, title, message, divider, footer divider, then the year, month and
        // day wheels. If only monthWheel were missing, five views and yearWheel would be found and
        // the error would name ResourceIds.monthWheel.
        missingId: {
            id = ResourceIds.closeIcon;
            AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
            if (closeIcon == null) {
                break missingId;
            }

            id = ResourceIds.wheelTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.wheelMessageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.wheelFooterDivider;
            View footerDivider = ViewBindings.findChildViewById(rootView, id);
            if (footerDivider == null) {
                break missingId;
            }

            id = ResourceIds.yearWheel;
            WheelView yearWheel = ViewBindings.findChildViewById(rootView, id);
            if (yearWheel == null) {
                break missingId;
            }

            id = ResourceIds.monthWheel;
            WheelView monthWheel = ViewBindings.findChildViewById(rootView, id);
            if (monthWheel == null) {
                break missingId;
            }

            id = ResourceIds.dayWheel;
            WheelView dayWheel = ViewBindings.findChildViewById(rootView, id);
            if (dayWheel == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new WheelDialogBinding((ConstraintLayout) rootView, closeIcon, titleText,
                    messageText, divider, footerDivider, yearWheel, monthWheel, dayWheel);
        }
        // id still holds the value from the failing step; getResourceName gives its
        // package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
