/*
 * Wraps an already inflated ConstraintLayout holding three plain Views and four TextViews, and
 * bind is the only factory. bind looks up the seven children by id in a fixed order and stops at
 * the first missing one. The caller must therefore supply a root whose tree holds all seven ids.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class DetailPanelBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    /**
     * firstView, secondView and thirdView are typed only as View, so callers get no
     * widget-specific methods without a cast.
     */
    public final View firstView;

    public final View secondView;

    public final TextView firstTextView;

    public final View thirdView;

    public final TextView secondTextView;

    public final TextView thirdTextView;

    public final TextView fourthTextView;

    public DetailPanelBinding(ConstraintLayout constraintLayout, View view, View view2, TextView textView, View view3, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = constraintLayout;
        this.firstView = view;
        this.secondView = view2;
        this.firstTextView = textView;
        this.thirdView = view3;
        this.secondTextView = textView2;
        this.thirdTextView = textView3;
        this.fourthTextView = textView4;
    }

    /**
     * i is reassigned before each lookup, so the throw names the id that was being searched when a
     * null came back. For instance, if p1, X2 and B8 resolve but b9 does not, the message names b9
     * and the remaining three ids are never searched. The casts to TextView throw
     * ClassCastException if the found view has another class.
     */
    public static DetailPanelBinding bind(View view) {
        int i = ResourceIds.p1;
        View findChildViewById = ViewBindings.findChildViewById(view, i);
        if (findChildViewById != null) {
            i = ResourceIds.X2;
            View findChildViewById2 = ViewBindings.findChildViewById(view, i);
            if (findChildViewById2 != null) {
                i = ResourceIds.B8;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    i = ResourceIds.b9;
                    View findChildViewById3 = ViewBindings.findChildViewById(view, i);
                    if (findChildViewById3 != null) {
                        i = ResourceIds.Ge;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView2 != null) {
                            i = ResourceIds.cg;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                            if (textView3 != null) {
                                i = ResourceIds.dg;
                                TextView textView4 = (TextView) ViewBindings.findChildViewById(view, i);
                                if (textView4 != null) {
                                    // The argument order follows the lookup order and matches the
                                    // constructor's field assignments.
                                    return new DetailPanelBinding((ConstraintLayout) view, findChildViewById, findChildViewById2, textView, findChildViewById3, textView2, textView3, textView4);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; the message reports the id still held in i.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
