/*
 * Binds the search-input layout: a ClearEditText, a clear icon and three text views under a
 * LinearLayoutCompat root. inflate builds the tree from LayoutIds.search_input and passes the root
 * to bind. bind resolves five ids in order and throws an error naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.ClearEditText;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class SearchInputBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final ClearEditText searchInput;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * bind fills this from the view whose id is title_text, not from a search-specific id.
     */
    @NonNull
    public final TextView footerText;

    public SearchInputBinding(@NonNull LinearLayoutCompat rootView, @NonNull ClearEditText searchInput,
                              @NonNull ImageView clearIcon, @NonNull TextView titleText,
                              @NonNull TextView subtitleText, @NonNull TextView footerText) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.clearIcon = clearIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Attach is always false here, so the returned view is the layout root. addView then
        // attaches it only when asked, and it needs a non-null parent in that case.
        View root = inflater.inflate(LayoutIds.search_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchInputBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by resource name.
        int id;
        // The lookups go in the order search_input, clear_icon, search_title_text,
        // search_subtitle_text, title_text. A break keeps id at the step that failed.
        missingId:{
            id = ResourceIds.search_input;
            ClearEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }
            id = ResourceIds.clear_icon;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }
            id = ResourceIds.search_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.search_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            // This step searches for title_text, so the tree must contain a view with that id
            // besides search_title_text. The view found becomes footerText.
            id = ResourceIds.title_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }
            // The root must be a LinearLayoutCompat or this cast throws.
            return new SearchInputBinding((LinearLayoutCompat) rootView, searchInput, clearIcon, titleText,
                    subtitleText, footerText);
        }
        // Turns the saved numeric id into a resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
