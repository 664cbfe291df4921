/*
 * Binds a search-input view with a LinearLayoutCompat root to an edit text and two icons. The root
 * is exposed twice, as rootView and as searchContainer. bind is the only entry point, so callers
 * inflate the layout themselves. Three children are looked up by id in a fixed order, and the
 * first one absent ends binding with a NullPointerException naming its id.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class SearchInputBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatEditText searchEditText;

  @NonNull
  public final AppCompatImageView searchStartIcon;

  @NonNull
  public final AppCompatImageView searchEndIcon;

  @NonNull
  public final LinearLayoutCompat searchContainer;

  public SearchInputBinding2(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatEditText searchEditText, @NonNull AppCompatImageView searchStartIcon,
      @NonNull AppCompatImageView searchEndIcon, @NonNull LinearLayoutCompat searchContainer) {
    this.rootView = rootView;
    this.searchEditText = searchEditText;
    this.searchStartIcon = searchStartIcon;
    this.searchEndIcon = searchEndIcon;
    this.searchContainer = searchContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchInputBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.searchEditText;
      // findChildViewById searches only below the root, so the edit text must be a descendant. A
      // view of another class under this id raises ClassCastException on assignment.
      AppCompatEditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = ResourceIds.searchStartIcon;
      AppCompatImageView searchStartIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchStartIcon == null) {
        break missingId;
      }

      id = ResourceIds.searchEndIcon;
      AppCompatImageView searchEndIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchEndIcon == null) {
        break missingId;
      }

      // The root layout is also exposed as the search container.
      LinearLayoutCompat searchContainer = (LinearLayoutCompat) rootView;

      // rootView and searchContainer refer to the same object, so changing one changes the other.
      // A root that is not a LinearLayoutCompat fails at the earlier cast, before this constructor
      // runs.
      return new SearchInputBinding2((LinearLayoutCompat) rootView, searchEditText, searchStartIcon,
          searchEndIcon, searchContainer);
    }
    // Only the three looked-up children can reach this line. The id left in place names whichever
    // was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
