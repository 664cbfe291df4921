/*
 * Binds a FrameLayout-rooted layout containing an inner frame and four ViewStub placeholders.
 * inflateInto inflates LayoutIds.stub and calls bind, which resolves each child by id in order and
 * throws naming the first absent one. The stub fields keep references to the ViewStub objects
 * themselves, not to whatever they later inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class StubBinding implements ViewBinding {
    public final FrameLayout rootLayout;
    public final FrameLayout frame;
    /**
     * A ViewStub removes itself from its parent when inflated, so after inflation these fields
     * still point to the detached stub, not to its content.
     */
    public final ViewStub stub1;
    public final ViewStub stub2;
    public final ViewStub stub3;
    public final ViewStub stub4;

    public StubBinding(
            FrameLayout rootLayout,
            FrameLayout frame,
            ViewStub stub1,
            ViewStub stub2,
            ViewStub stub3,
            ViewStub stub4
    ) {
        this.rootLayout = rootLayout;
        this.frame = frame;
        this.stub1 = stub1;
        this.stub2 = stub2;
        this.stub3 = stub3;
        this.stub4 = stub4;
    }

    /**
     * Same attach pattern as the other bindings: inflate without attaching, then add on request,
     * with parent required when attachToParent is true.
     */
    public static StubBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View inflatedView = inflater.inflate(LayoutIds.stub, parent, false);
        if (attachToParent) parent.addView(inflatedView);
        return bind(inflatedView);
    }

    /**
     * Must run before any stub is inflated: an inflated stub is no longer in the hierarchy, so its
     * lookup returns null and bind throws.
     */
    public static StubBinding bind(View view) {
        int viewId;
        FrameLayout frame = ViewBindings.findChildViewById(view, viewId = ResourceIds.stub_frame);
        if (frame != null) {
            ViewStub stub1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.stub_view1);
            if (stub1 != null) {
                ViewStub stub2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.stub_view2);
                if (stub2 != null) {
                    ViewStub stub3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.stub_view3);
                    if (stub3 != null) {
                        ViewStub stub4 = ViewBindings.findChildViewById(view, viewId = ResourceIds.stub_view4);
                        if (stub4 != null) {
                            // The cast assumes the root is a FrameLayout.
                            return new StubBinding((FrameLayout) view, frame, stub1, stub2, stub3, stub4);
                        }
                    }
                }
            }
        }
        // viewId names the first missing child, for example stub_view3 if the frame and the first
        // two stubs were found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
