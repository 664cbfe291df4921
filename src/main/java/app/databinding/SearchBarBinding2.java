/*
 * Binds a LinearLayoutCompat root with a single ClearEditText child, and it can be built only
 * through bind on an existing view.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.ClearEditText;

import app.res2.ResourceIds;

public final class SearchBarBinding2 implements ViewBinding {

    public final LinearLayoutCompat rootView;

    public final ClearEditText editText;

    public SearchBarBinding2(LinearLayoutCompat linearLayoutCompat, ClearEditText clearEditText) {
        this.rootView = linearLayoutCompat;
        this.editText = clearEditText;
    }

    /**
     * Performs one lookup by U1. A null result throws with that id's resource name, a view of
     * another class fails the cast, and a root that is not a LinearLayoutCompat fails at the
     * constructor call.
     */
    public static SearchBarBinding2 bind(View view) {
        int i = ResourceIds.U1;
        ClearEditText clearEditText = (ClearEditText) ViewBindings.findChildViewById(view, i);
        if (clearEditText != null) {
            return new SearchBarBinding2((LinearLayoutCompat) view, clearEditText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
