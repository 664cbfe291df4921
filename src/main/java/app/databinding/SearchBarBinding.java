/*
 * Binds the layout from LayoutIds.activity_search_bar. inflate creates it without attaching,
 * optionally adds it to a parent, and passes it to bind. bind finds six required views by id in a
 * fixed order and keeps them with the LinearLayoutCompat root in final fields. If any id is
 * absent, bind stops there and throws a NullPointerException with that id's resource name, so a
 * returned binding never has a null view field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.ClearEditText;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Holds a LinearLayoutCompat root with a search input, a toolbar, a title and a subtitle, and the
 * plain search field with its clear button that the forward picker's header uses.
 */
public final class SearchBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final ClearEditText searchInput;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * A plain EditText found under et_search, separate from searchInput, which is a ClearEditText
   * under search_input; the two fields reference different views.
   */
  @NonNull
  public final EditText etSearch;

  /**
   * Typed as plain View, so bind accepts any view class under the content id.
   */
  @NonNull
  public final View content;

  public SearchBarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ClearEditText searchInput, @NonNull OcToolBar toolBar, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull EditText etSearch, @NonNull View content) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.toolBar = toolBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.etSearch = etSearch;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is off so bind gets this layout's root; with attachToParent true, the parent must
    // be non-null or addView throws.
    View root = inflater.inflate(LayoutIds.activity_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = ResourceIds.search_input;
      ClearEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The tool_bar id is shared with other layouts; here it must resolve to an OcToolBar or the
      // assignment fails with ClassCastException.
      id = ResourceIds.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.search_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.search_subtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = ResourceIds.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // Reached once every lookup succeeds; the root cast throws ClassCastException unless the
      // view is a LinearLayoutCompat.
      return new SearchBarBinding((LinearLayoutCompat) rootView, searchInput, toolBar, titleText,
          subtitleText, etSearch, content);
    }
    // Only a break lands here, with id holding the failed lookup; for example it is et_search if
    // the first four views exist but that one does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
