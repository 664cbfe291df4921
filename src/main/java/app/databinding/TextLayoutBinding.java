/*
 * Wraps a LinearLayoutCompat root holding a single AppCompatTextView. bind is the only factory,
 * and it throws with the text view's resource name when that view is missing.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class TextLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatTextView textView;

    public TextLayoutBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatTextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static TextLayoutBinding bind(@NonNull View rootView) {
        int textId = ResourceIds.labelText;
        AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(rootView, textId);
        if (textView != null) {
            // The root is cast only after the text view is found, so a missing text view is
            // reported before a wrong root type; a root of another type then throws
            // ClassCastException rather than the missing-view error.
            return new TextLayoutBinding((LinearLayoutCompat) rootView, textView);
        }
        String missingId = rootView.getResources().getResourceName(textId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
