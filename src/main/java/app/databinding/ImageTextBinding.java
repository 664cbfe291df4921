/*
 * Inflates or binds the image_text layout: a ConstraintLayout root whose icon ImageView and label
 * TextView are looked up by id and kept in final fields. bind fails with a NullPointerException
 * naming the first id it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ImageTextBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView iconLabel;

    public ImageTextBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
                            @NonNull TextView iconLabel) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.iconLabel = iconLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from it
        // without adding the view. The add happens below only when asked for, and it needs a
        // non-null parent.
        View root = inflater.inflate(LayoutIds.image_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so breaking out of this block leaves it holding the
        // id that failed. If the image is found but the label is not, id is ResourceIds.iconLabel
        // and only that name is reported.
        missingId: {
            id = ResourceIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.iconLabel;
            TextView iconLabel = ViewBindings.findChildViewById(rootView, id);
            if (iconLabel == null) {
                break missingId;
            }

            // The root cast throws ClassCastException for a view that is not a ConstraintLayout.
            return new ImageTextBinding((ConstraintLayout) rootView, iconImage, iconLabel);
        }
        // getResourceName gives the package-qualified name, in the form package:type/entry, so the
        // message names the view rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
