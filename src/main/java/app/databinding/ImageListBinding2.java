/*
 * Binds a linear-layout root holding an image and a recycler view. bind finds both children by id,
 * primary image first, and either wraps them with the cast root or throws naming the first id not
 * found. There is no inflate here, so callers inflate the layout themselves and pass in its root.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class ImageListBinding2 implements ViewBinding {
    @NonNull public final LinearLayoutCompat rootView;

    @NonNull public final AppCompatImageView primaryImage;

    @NonNull public final RecyclerView recyclerView;

    public ImageListBinding2(@NonNull LinearLayoutCompat rootView,
        @NonNull AppCompatImageView primaryImage, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.primaryImage = primaryImage;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ImageListBinding2 bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Both lookups write id before searching. If the image is found but the recycler is not,
        // the message names image_list_recycler.
        missingId: {
            id = ResourceIds.primary_image;
            AppCompatImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
            if (primaryImage == null) {
                break missingId;
            }

            id = ResourceIds.image_list_recycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayoutCompat.
            return new ImageListBinding2((LinearLayoutCompat) rootView, primaryImage, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
