/*
 * Ties a ConstraintLayout-rooted layout holding six ImageViews and one camera PreviewView to typed
 * fields. inflate creates the view tree from LayoutIds.h and passes it to bind. bind looks up each
 * child by id in a fixed order and either builds the binding or throws an exception naming the
 * first id it could not find. getRoot returns the root for the caller to display.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class CameraPreviewBinding implements ViewBinding {

    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    public final ConstraintLayout rootView;

    public final ImageView firstImageView;

    public final ImageView secondImageView;

    public final ImageView thirdImageView;

    public final ImageView fourthImageView;

    public final ImageView fifthImageView;

    public final ImageView sixthImageView;

    public final PreviewView previewView;

    public CameraPreviewBinding(ConstraintLayout constraintLayout, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, PreviewView previewView) {
        this.rootView = constraintLayout;
        this.firstImageView = imageView;
        this.secondImageView = imageView2;
        this.thirdImageView = imageView3;
        this.fourthImageView = imageView4;
        this.fifthImageView = imageView5;
        this.sixthImageView = imageView6;
        this.previewView = previewView;
    }

    /**
     * Each lookup first stores its id in i, so when a lookup returns null, control falls through
     * to the throw and reports that id. For example, if the Z3 view is found but f4 is missing, i
     * holds f4 and no id after it is searched. A child of the wrong class fails its cast with
     * ClassCastException instead, and a root that is not a ConstraintLayout fails at the
     * constructor call.
     */
    public static CameraPreviewBinding bind(View view) {
        int i = ResourceIds.Z3;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = ResourceIds.f4;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, i);
            if (imageView2 != null) {
                i = ResourceIds.h4;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, i);
                if (imageView3 != null) {
                    i = ResourceIds.w4;
                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, i);
                    if (imageView4 != null) {
                        i = ResourceIds.B4;
                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (imageView5 != null) {
                            i = ResourceIds.p5;
                            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (imageView6 != null) {
                                i = ResourceIds.Ig;
                                PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(view, i);
                                if (previewView != null) {
                                    return new CameraPreviewBinding((ConstraintLayout) view, imageView, imageView2, imageView3, imageView4, imageView5, imageView6, previewView);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the stored id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static CameraPreviewBinding inflate(LayoutInflater layoutInflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached.
        return inflate(layoutInflater, null, false);
    }

    public static CameraPreviewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false so the new view itself is returned rather than the
        // parent; a non-null viewGroup still supplies the layout params.
        View inflate = layoutInflater.inflate(LayoutIds.h, viewGroup, false);
        // When z is true, viewGroup must be non-null, since addView is called on it.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
