/*
 * Binds a LinearLayoutCompat screen made of a TextInputEditText, a RecyclerView, an OcToolBar and
 * a TextView. Either inflate overload builds the tree from LayoutIds.G and passes it to bind. bind
 * looks up the four children by id in that order and throws for the first one missing. getRoot
 * hands back the root for display.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ListToolbarBinding3 implements ViewBinding {

    public final LinearLayoutCompat rootView;

    public final TextInputEditText inputEditText;

    public final RecyclerView recyclerView;

    public final OcToolBar toolBar;

    public final TextView textView;

    public ListToolbarBinding3(LinearLayoutCompat linearLayoutCompat, TextInputEditText textInputEditText, RecyclerView recyclerView, OcToolBar ocToolBar, TextView textView) {
        this.rootView = linearLayoutCompat;
        this.inputEditText = textInputEditText;
        this.recyclerView = recyclerView;
        this.toolBar = ocToolBar;
        this.textView = textView;
    }

    /**
     * i is updated before each lookup, so the throw names the failing id. For example, if I1 and
     * B9 are present but Vb is absent, the message names Vb and Ae is never searched. A cast fails
     * with ClassCastException if an id belongs to a view of another class.
     */
    public static ListToolbarBinding3 bind(View view) {
        int i = ResourceIds.I1;
        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(view, i);
        if (textInputEditText != null) {
            i = ResourceIds.B9;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, i);
            if (recyclerView != null) {
                i = ResourceIds.Vb;
                OcToolBar ocToolBar = (OcToolBar) ViewBindings.findChildViewById(view, i);
                if (ocToolBar != null) {
                    i = ResourceIds.Ae;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                    if (textView != null) {
                        // The root is cast last, after all four children are known to be non-null.
                        return new ListToolbarBinding3((LinearLayoutCompat) view, textInputEditText, recyclerView, ocToolBar, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static ListToolbarBinding3 inflate(LayoutInflater layoutInflater) {
        // Convenience form with no parent, so there are no container layout params and no
        // attaching.
        return inflate(layoutInflater, null, false);
    }

    public static ListToolbarBinding3 inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // The view is inflated detached, so bind gets the layout's root itself rather than the
        // parent.
        View inflate = layoutInflater.inflate(LayoutIds.G, viewGroup, false);
        // addView is called on viewGroup, so z true with a null parent cannot work.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
