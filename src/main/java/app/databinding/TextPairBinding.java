/*
 * Binds a layout whose root is itself a single TextView. inflate creates it from its resource, and
 * bind returns a binding whose rootView and textView fields are that same view. Nothing is looked
 * up by id, so the only failures are a null root or a root that is not a TextView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res2.LayoutIds;

public final class TextPairBinding implements ViewBinding {
    @NonNull public final TextView rootView;

    @NonNull public final TextView textView;

    public TextPairBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static TextPairBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only lends layout parameters; the view is added below when attachToParent is
        // true.
        View root = inflater.inflate(LayoutIds.text_pair, parent, false);
        if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static TextPairBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The root view is also the bound text view.
        TextView textView = (TextView) rootView;
        return new TextPairBinding(textView, textView);
    }
}
