/*
 * Wraps a layout whose root is a FrameLayout with no bound children. inflate builds the view from
 * LayoutIds.e0, and bind only checks the root and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import app.res2.LayoutIds;

public final class FrameBinding2 implements ViewBinding {

    public final FrameLayout rootView;

    public FrameBinding2(FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    /**
     * With no child ids to check, the only reported failure is a null view, named "rootView"; a
     * view that is not a FrameLayout fails the cast.
     */
    public static FrameBinding2 bind(View view) {
        if (view != null) {
            return new FrameBinding2((FrameLayout) view);
        }
        throw new NullPointerException("rootView");
    }

    public static FrameBinding2 inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FrameBinding2 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The parent is passed only for layout params, and attaching is left to the z check, so
        // bind receives the inflated root.
        View inflate = layoutInflater.inflate(LayoutIds.e0, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
