/*
 * Gives typed access to a small item layout: a title text, an icon and a description text under a
 * ConstraintLayout root. There is no inflate method, so callers inflate the view themselves and
 * pass it to bind. bind looks up three ids in order and throws an error naming the first missing
 * one.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

@SuppressWarnings("unused")
public final class SimpleItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView iconView;

    /**
     * bind fills this from the message_text id.
     */
    @NonNull
    public final TextView descText;

    public SimpleItemBinding(@NonNull ConstraintLayout rootView,
                             @NonNull TextView titleText,
                             @NonNull ImageView iconView, @NonNull TextView descText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconView = iconView;
        this.descText = descText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by resource name.
        int id;
        // The order is item_title_text, item_icon, message_text. If, for example, the icon is
        // absent, id is left at ResourceIds.item_icon and the found title is dropped.
        missingId:{
            id = ResourceIds.item_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.item_icon;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }
            id = ResourceIds.message_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }
            // The root passed in must be a ConstraintLayout or this cast throws.
            return new SimpleItemBinding((ConstraintLayout) rootView, titleText, iconView, descText);
        }
        // Reached only through a break, with id naming the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
