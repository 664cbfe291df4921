/*
 * Binds a search bar layout under a LinearLayoutCompat root, with an edit field and two container
 * layouts. inflate creates the layout detached, adds it to the parent when asked, and passes the
 * root to bind. bind finds the three children in order and builds the binding only when all three
 * exist; otherwise it throws naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class SearchBarBinding4 implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatEditText edtSearchInput;

  @NonNull
  public final LinearLayoutCompat llSearchBar;

  @NonNull
  public final RelativeLayout rlSearchBar;

  public SearchBarBinding4(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatEditText edtSearchInput, @NonNull LinearLayoutCompat llSearchBar,
      @NonNull RelativeLayout rlSearchBar) {
    this.rootView = rootView;
    this.edtSearchInput = edtSearchInput;
    this.llSearchBar = llSearchBar;
    this.rlSearchBar = rlSearchBar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding4 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout's own root, which bind needs. A true attachToParent then requires a
    // non-null parent.
    View root = inflater.inflate(LayoutIds.layout_search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding4 bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Order is edt_search_input, ll_search_bar, rl_search_bar. If the input field is absent,
    // nothing else is checked and the message names edt_search_input.
    missingId: {
      id = ResourceIds.edt_search_input;
      AppCompatEditText edtSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchInput == null) {
        break missingId;
      }

      id = ResourceIds.ll_search_bar;
      // The inner LinearLayoutCompat is found by id and stays distinct from rootView, even though
      // both share a type.
      LinearLayoutCompat llSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (llSearchBar == null) {
        break missingId;
      }

      id = ResourceIds.rl_search_bar;
      RelativeLayout rlSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchBar == null) {
        break missingId;
      }

      // The cast fails if the root is not a LinearLayoutCompat.
      return new SearchBarBinding4((LinearLayoutCompat) rootView, edtSearchInput, llSearchBar,
          rlSearchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
