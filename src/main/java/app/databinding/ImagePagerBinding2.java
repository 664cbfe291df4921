/*
 * Binds an image pager layout. inflate creates the layout, and bind resolves an overlay, an image
 * and a ViewPager2 beneath the root, throwing a NullPointerException with the resource name of the
 * first one missing. The container field is the root view itself, so root and container refer to
 * the same ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ImagePagerBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final View overlay;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ViewPager2 pager;

    public ImagePagerBinding2(@NonNull ConstraintLayout root, @NonNull View overlay, @NonNull ConstraintLayout container, @NonNull ImageView image, @NonNull ViewPager2 pager) {
        this.root = root;
        this.overlay = overlay;
        this.container = container;
        this.image = image;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImagePagerBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, which leaves the root detached and without parent-derived layout
        // params.
        return ImagePagerBinding2.inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the layout's root, not the parent, is what bind receives;
        // addView needs a non-null parent.
        View root = inflater.inflate(LayoutIds.image_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ImagePagerBinding2.bind(root);
    }

    @NonNull
    public static ImagePagerBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.pager_overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            // container is the root cast directly, not a lookup, because findChildViewById only
            // searches below the root. This cast runs before the image check, so a root that is
            // not a ConstraintLayout fails here with ClassCastException.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // image_icon is the same id that ComposeListBinding binds as iconRight.
            id = ResourceIds.image_icon;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // ResourceIds.image_pager is the view id, separate from the LayoutIds.image_pager
            // layout inflated above.
            id = ResourceIds.image_pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            return new ImagePagerBinding2((ConstraintLayout) rootView, overlay, container, image,
                    pager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
