/*
 * Holds typed references to the views of a code-entry layout so callers can reach them without
 * repeated lookups. inflate builds the layout from LayoutIds.codeInput and hands the new view to
 * bind. bind looks up five required children by their ResourceIds entries and passes them, with
 * the root cast to LinearLayoutCompat, to the constructor. All fields are final and set once, so a
 * binding always reflects the view tree it was built from. A missing child makes bind throw rather
 * than return a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.CodeTextView;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class CodeInputBinding implements ViewBinding {
    /**
     * The same object as the view given to bind, so getRoot returns the top of the bound tree.
     */
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final CodeTextView codeText;

    @NonNull
    public final OcToolBar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView hintText;

    public CodeInputBinding(@NonNull LinearLayoutCompat root, @NonNull CodeTextView codeText,
        @NonNull OcToolBar toolbar, @NonNull TextView titleText, @NonNull TextView subtitleText,
        @NonNull TextView hintText) {
        this.root = root;
        this.codeText = codeText;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static CodeInputBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        int root = LayoutIds.codeInput;
        // Passing parent with attachToRoot false lets the inflater take layout parameters from
        // parent without adding the view; any adding happens just below. When attachToParent is
        // true, parent must be non-null or addView throws a NullPointerException.
        View view = inflater.inflate(root, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CodeInputBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the last id tried, so after a break it names the first missing view. The
        // lookups run in a fixed order: with codeText present but the toolbar absent, the message
        // names the ResourceIds.toolbar resource.
        missingId: {
            id = ResourceIds.codeText;
            CodeTextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }

            id = ResourceIds.toolbar;
            OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.codeTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.codeSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // Reached only when all five lookups found a view; the cast throws ClassCastException
            // if the root is not a LinearLayoutCompat.
            return new CodeInputBinding((LinearLayoutCompat) rootView, codeText, toolbar, titleText,
                    subtitleText, hintText);
        }
        // getResourceName turns the numeric id back into its package:type/name text for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
