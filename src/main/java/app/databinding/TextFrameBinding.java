/*
 * Binds a FrameLayout root with one TextView, which bind finds by id n1.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class TextFrameBinding implements ViewBinding {

    public final FrameLayout rootView;

    public final TextView textView;

    public TextFrameBinding(FrameLayout frameLayout, TextView textView) {
        this.rootView = frameLayout;
        this.textView = textView;
    }

    /**
     * Throws an exception naming n1 if the child is absent; the root must be a FrameLayout, or the
     * cast fails after the lookup succeeds.
     */
    public static TextFrameBinding bind(View view) {
        int i = ResourceIds.n1;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
        if (textView != null) {
            return new TextFrameBinding((FrameLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.rootView;
    }
}
