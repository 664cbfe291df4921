/*
 * Binds a photo preview screen: a constraint-layout root containing an inner constraint layout,
 * two images, a zoomable PhotoView, a text view and a plain view. inflate creates the layout and
 * passes its root to bind. bind casts the root first, then finds the six children by id, and
 * either returns a binding or throws with the first missing id's name. The root is stored twice,
 * as rootView for getRoot and as rootLayout, so both fields always point to the same object.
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

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.luck.picture.lib.photoview.PhotoView;

public final class PhotoPreviewBinding implements ViewBinding {
    @NonNull public final ConstraintLayout rootView;

    /**
     * The same object as rootView, because bind passes the cast root for both arguments.
     */
    @NonNull public final ConstraintLayout rootLayout;

    @NonNull public final ConstraintLayout innerLayout;

    @NonNull public final AppCompatImageView primaryImage;

    @NonNull public final AppCompatImageView secondaryImage;

    @NonNull public final PhotoView photoView;

    @NonNull public final TextView text;

    @NonNull public final View plainView;

    public PhotoPreviewBinding(@NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout rootLayout, @NonNull ConstraintLayout innerLayout,
        @NonNull AppCompatImageView primaryImage, @NonNull AppCompatImageView secondaryImage,
        @NonNull PhotoView photoView, @NonNull TextView text, @NonNull View plainView) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.innerLayout = innerLayout;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
        this.photoView = photoView;
        this.text = text;
        this.plainView = plainView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching, so the parent only shapes its layout
        // parameters; the optional attach follows.
        View root = inflater.inflate(LayoutIds.photo_preview, parent, false);
        if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static PhotoPreviewBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        missingId: {
            // The cast runs before any lookup. A root that is not a ConstraintLayout therefore
            // fails with a ClassCastException rather than with the missing-view error below.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // From here on, id is set before each search. If the inner layout and the primary
            // image exist but secondary_image does not, the error names secondary_image.
            id = ResourceIds.photo_preview_layout;
            ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
            if (innerLayout == null) {
                break missingId;
            }

            id = ResourceIds.primary_image;
            AppCompatImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
            if (primaryImage == null) {
                break missingId;
            }

            id = ResourceIds.secondary_image;
            AppCompatImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
            if (secondaryImage == null) {
                break missingId;
            }

            id = ResourceIds.photo_view;
            PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
            if (photoView == null) {
                break missingId;
            }

            id = ResourceIds.photo_preview_text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = ResourceIds.photo_preview_plain_view;
            View plainView = ViewBindings.findChildViewById(rootView, id);
            if (plainView == null) {
                break missingId;
            }

            // The cast root fills both the rootView and rootLayout slots.
            return new PhotoPreviewBinding(rootLayout, rootLayout, innerLayout, primaryImage,
                    secondaryImage, photoView, text, plainView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
