/*
 * Wraps a linear-layout row that holds one image view. bind looks the image up by id below the
 * root and returns both views, or throws with the id's resource name if the image is absent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class ImageRowBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;

    @NonNull public final ImageView imageView;

    public ImageRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImageRowBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the missing view.
        int id;
        missingId: {
            id = ResourceIds.image_row_image;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }
            // The cast requires the row's root to be a LinearLayout. The image must be a
            // descendant, since the lookup never matches the root itself.
            return new ImageRowBinding((LinearLayout) rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
